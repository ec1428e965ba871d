// Stand-in for the host (IntelliJ Platform): a file or directory is deleted.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileDeleteEvent extends VFileEvent {
  private final VirtualFile myFile;
  private final String myPath;

  public VFileDeleteEvent(Object requestor, VirtualFile file, boolean isFromRefresh) {
    super(requestor, isFromRefresh);
    myFile = file; myPath = file.getPath();
  }

  @Override public String getPath() { return myPath; }
  @Override public VirtualFile getFile() { return myFile; }
}
