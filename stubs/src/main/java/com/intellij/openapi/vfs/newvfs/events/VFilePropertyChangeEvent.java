// Stand-in for the host (IntelliJ Platform): a property of a file (its name) changes.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFilePropertyChangeEvent extends VFileEvent {
  private final VirtualFile myFile;
  private final String myPropertyName, myOldPath;
  private final Object myOldValue, myNewValue;

  public VFilePropertyChangeEvent(Object requestor, VirtualFile file, String propertyName, Object oldValue, Object newValue) {
    super(requestor, false);
    myFile = file; myPropertyName = propertyName; myOldValue = oldValue; myNewValue = newValue; myOldPath = file.getPath();
  }

  public String getPropertyName() { return myPropertyName; }
  public Object getOldValue() { return myOldValue; }
  public Object getNewValue() { return myNewValue; }
  public String getOldPath() { return myOldPath; }
  public String getNewPath() {
    return VirtualFile.PROP_NAME.equals(myPropertyName) ? myOldPath.substring(0, myOldPath.lastIndexOf('/') + 1) + myNewValue : myOldPath;
  }
  @Override public String getPath() { return myOldPath; }
  @Override public VirtualFile getFile() { return myFile; }
}
