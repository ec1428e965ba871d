// Stand-in for the host (IntelliJ Platform): a file or directory is deleted.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFileDeleteEvent extends VFileEvent {
  private final VirtualFile myFile;
  private final String myPath;

  public VFileDeleteEvent(@Nullable Object requestor, @NotNull VirtualFile file, boolean isFromRefresh) {
    super(requestor, isFromRefresh);
    myFile = file; myPath = file.getPath();
  }

  @Override public @NotNull String getPath() { return myPath; }
  @Override public @NotNull VirtualFile getFile() { return myFile; }
}
