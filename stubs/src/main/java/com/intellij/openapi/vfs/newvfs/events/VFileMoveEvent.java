// Stand-in for the host (IntelliJ Platform): a file or directory moves to another directory (the stand-in's VFS makes none).
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileMoveEvent extends VFileEvent {
  private final VirtualFile myOldParent, myNewParent;

  public VFileMoveEvent(Object requestor, VirtualFile file, VirtualFile newParent) {
    super(requestor, file, file.getPath());
    myOldParent = file.getParent(); myNewParent = newParent;
  }

  public VirtualFile getOldParent() { return myOldParent; }
  public VirtualFile getNewParent() { return myNewParent; }
}
