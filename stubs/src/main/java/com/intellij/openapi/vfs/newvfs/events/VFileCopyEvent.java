// Stand-in for the host (IntelliJ Platform): a file or directory is copied into a directory.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFileCopyEvent extends VFileEvent {
  private final VirtualFile myFile, myNewParent;
  private final String myNewChildName;

  public VFileCopyEvent(@Nullable Object requestor, @NotNull VirtualFile original, @NotNull VirtualFile newParent, @NotNull String newChildName) {
    super(requestor, false);
    myFile = original; myNewParent = newParent; myNewChildName = newChildName;
  }

  public @NotNull VirtualFile getNewParent() { return myNewParent; }
  public @NotNull String getNewChildName() { return myNewChildName; }
  public @Nullable VirtualFile findCreatedFile() { return myNewParent.findChild(myNewChildName); }
  @Override public @NotNull String getPath() { return myNewParent.getPath() + "/" + myNewChildName; }
  @Override public @NotNull VirtualFile getFile() { return myFile; }
}
