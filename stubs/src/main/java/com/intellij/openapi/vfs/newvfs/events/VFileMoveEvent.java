// Stand-in for the host (IntelliJ Platform): a file or directory moves to another directory.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFileMoveEvent extends VFileEvent {
  private final VirtualFile myFile, myOldParent, myNewParent;
  private final String myOldPath;

  public VFileMoveEvent(@Nullable Object requestor, @NotNull VirtualFile file, @NotNull VirtualFile newParent) {
    super(requestor, false);
    myFile = file; myOldParent = file.getParent(); myNewParent = newParent; myOldPath = file.getPath();
  }

  public VirtualFile getOldParent() { return myOldParent; }
  public @NotNull VirtualFile getNewParent() { return myNewParent; }
  public @NotNull String getOldPath() { return myOldPath; }
  public @NotNull String getNewPath() { return myNewParent.getPath() + "/" + myFile.getName(); }
  @Override public @NotNull String getPath() { return myOldPath; }
  @Override public @NotNull VirtualFile getFile() { return myFile; }
}
