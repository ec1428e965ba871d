// Stand-in for the host (IntelliJ Platform): a VFS event.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class VFileEvent {
  private final Object myRequestor;
  private final boolean myIsFromRefresh;

  protected VFileEvent(Object requestor, boolean isFromRefresh) { myRequestor = requestor; myIsFromRefresh = isFromRefresh; }

  public Object getRequestor() { return myRequestor; }
  public boolean isFromRefresh() { return myIsFromRefresh; }
  public abstract String getPath();
  public abstract VirtualFile getFile();

  @Override public String toString() { return getClass().getSimpleName() + "[" + getPath() + "]"; }
}
