// Stand-in for the host (IntelliJ Platform): a file's content changes.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileContentChangeEvent extends VFileEvent {
  private final VirtualFile myFile;
  private final long myOldStamp, myNewStamp;

  public VFileContentChangeEvent(Object requestor, VirtualFile file, long oldModificationStamp, long newModificationStamp, boolean isFromRefresh) {
    super(requestor, isFromRefresh);
    myFile = file; myOldStamp = oldModificationStamp; myNewStamp = newModificationStamp;
  }

  public long getOldModificationStamp() { return myOldStamp; }
  public long getModificationStamp() { return myNewStamp; }
  @Override public String getPath() { return myFile.getPath(); }
  @Override public VirtualFile getFile() { return myFile; }
}
