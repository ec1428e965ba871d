// Stand-in for the host (IntelliJ Platform): a file or directory is copied into a directory (the stand-in's VFS makes none).
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileCopyEvent extends VFileEvent {
  private final VirtualFile myNewParent;

  public VFileCopyEvent(Object requestor, VirtualFile file, VirtualFile newParent, String newChildName) {
    super(requestor, file, newParent.getPath() + "/" + newChildName);
    myNewParent = newParent;
  }

  public VirtualFile getNewParent() { return myNewParent; }
}
