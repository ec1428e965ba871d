// Stand-in for the host (IntelliJ Platform): a file or directory moves to another directory.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileMoveEvent extends VFileEvent {
  private final VirtualFile myFile, myOldParent, myNewParent;
  private final String myOldPath;

  public VFileMoveEvent(Object requestor, VirtualFile file, VirtualFile newParent) {
    super(requestor, false);
    myFile = file; myOldParent = file.getParent(); myNewParent = newParent; myOldPath = file.getPath();
  }

  public VirtualFile getOldParent() { return myOldParent; }
  public VirtualFile getNewParent() { return myNewParent; }
  public String getOldPath() { return myOldPath; }
  public String getNewPath() { return myNewParent.getPath() + "/" + myFile.getName(); }
  @Override public String getPath() { return myOldPath; }
  @Override public VirtualFile getFile() { return myFile; }
}
