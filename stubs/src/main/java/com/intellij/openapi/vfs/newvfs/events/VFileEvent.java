// Stand-in for the host (IntelliJ Platform): a VFS event: who asked for it, and on what file (and path).
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class VFileEvent {
  private final Object myRequestor;
  private final VirtualFile myFile;
  private final String myPath;

  protected VFileEvent(Object requestor, VirtualFile file, String path) { myRequestor = requestor; myFile = file; myPath = path; }

  public Object getRequestor() { return myRequestor; }
  public boolean isFromRefresh() { return false; }
  public String getPath() { return myPath; }
  public VirtualFile getFile() { return myFile; }
}
