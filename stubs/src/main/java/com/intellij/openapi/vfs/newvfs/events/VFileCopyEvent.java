// Stand-in for the host (IntelliJ Platform): a file or directory is copied into a directory.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileCopyEvent extends VFileEvent {
  private final VirtualFile myFile, myNewParent;
  private final String myNewChildName;

  public VFileCopyEvent(Object requestor, VirtualFile original, VirtualFile newParent, String newChildName) {
    super(requestor, false);
    myFile = original; myNewParent = newParent; myNewChildName = newChildName;
  }

  public VirtualFile getNewParent() { return myNewParent; }
  public String getNewChildName() { return myNewChildName; }
  public VirtualFile findCreatedFile() { return myNewParent.findChild(myNewChildName); }
  @Override public String getPath() { return myNewParent.getPath() + "/" + myNewChildName; }
  @Override public VirtualFile getFile() { return myFile; }
}
