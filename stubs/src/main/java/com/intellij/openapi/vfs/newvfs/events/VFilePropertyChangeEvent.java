// Stand-in for the host (IntelliJ Platform): a property of a file (its name) changes.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFilePropertyChangeEvent extends VFileEvent {
  private final VirtualFile myFile;
  private final String myPropertyName, myOldPath;
  private final Object myOldValue, myNewValue;

  public VFilePropertyChangeEvent(@Nullable Object requestor, @NotNull VirtualFile file, @NotNull String propertyName, @Nullable Object oldValue, @Nullable Object newValue) {
    super(requestor, false);
    myFile = file; myPropertyName = propertyName; myOldValue = oldValue; myNewValue = newValue; myOldPath = file.getPath();
  }

  public @NotNull String getPropertyName() { return myPropertyName; }
  public Object getOldValue() { return myOldValue; }
  public Object getNewValue() { return myNewValue; }
  public @NotNull String getOldPath() { return myOldPath; }
  public @NotNull String getNewPath() {
    return VirtualFile.PROP_NAME.equals(myPropertyName) ? myOldPath.substring(0, myOldPath.lastIndexOf('/') + 1) + myNewValue : myOldPath;
  }
  @Override public @NotNull String getPath() { return myOldPath; }
  @Override public @NotNull VirtualFile getFile() { return myFile; }
}
