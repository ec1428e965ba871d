// Stand-in for the host (IntelliJ Platform): a file or directory is created.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * isFromRefresh is dropped here; the host's event keeps and returns it.
 */
public class VFileCreateEvent extends VFileEvent {
  private final VirtualFile myParent;
  private final String myChildName;
  private final boolean myDirectory;

  public VFileCreateEvent(Object requestor, VirtualFile parent, String childName, boolean isDirectory, boolean isFromRefresh) {
    super(requestor, null, parent.getPath() + "/" + childName);
    myParent = parent; myChildName = childName; myDirectory = isDirectory;
  }

  public VirtualFile getParent() { return myParent; }
  public boolean isDirectory() { return myDirectory; }
  @Override public VirtualFile getFile() { return myParent.findChild(myChildName); }
}
