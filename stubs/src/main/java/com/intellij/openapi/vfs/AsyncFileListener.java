// Stand-in for the host (IntelliJ Platform): sees VFS events before the change and gives what to do around it.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface AsyncFileListener {
  @Nullable ChangeApplier prepareChange(@NotNull List<? extends VFileEvent> events);

  interface ChangeApplier {
    default void beforeVfsChange() { }

    default void afterVfsChange() { }
  }
}
