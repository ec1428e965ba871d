// Stand-in for the host (IntelliJ Platform): sees VFS events before the change and gives what to do around it.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.util.List;

public interface AsyncFileListener {
  ChangeApplier prepareChange(List<? extends VFileEvent> events);

  interface ChangeApplier {
    default void beforeVfsChange() { }

    default void afterVfsChange() { }
  }
}
