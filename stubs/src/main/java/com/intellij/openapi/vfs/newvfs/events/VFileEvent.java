// Stand-in for the host (IntelliJ Platform): a VFS event.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VFileEvent {
  private final Object myRequestor;
  private final boolean myIsFromRefresh;

  protected VFileEvent(@Nullable Object requestor, boolean isFromRefresh) { myRequestor = requestor; myIsFromRefresh = isFromRefresh; }

  public @Nullable Object getRequestor() { return myRequestor; }
  public boolean isFromRefresh() { return myIsFromRefresh; }
  public abstract @NotNull String getPath();
  public abstract @Nullable VirtualFile getFile();

  @Override public String toString() { return getClass().getSimpleName() + "[" + getPath() + "]"; }
}
