// Stand-in for the host (IntelliJ Platform): a property of a file (its name) changes.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFilePropertyChangeEvent extends VFileEvent {
  private final String myPropertyName;
  private final Object myOldValue, myNewValue;

  public VFilePropertyChangeEvent(Object requestor, VirtualFile file, String propertyName, Object oldValue, Object newValue) {
    super(requestor, file, file.getPath());
    myPropertyName = propertyName; myOldValue = oldValue; myNewValue = newValue;
  }

  public String getPropertyName() { return myPropertyName; }
  public Object getOldValue() { return myOldValue; }
  public Object getNewValue() { return myNewValue; }
}
