// Stand-in for the host (IntelliJ Platform): a file or directory is created.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFileCreateEvent extends VFileEvent {
  private final VirtualFile myParent;
  private final String myChildName;
  private final boolean myDirectory;

  public VFileCreateEvent(@Nullable Object requestor, @NotNull VirtualFile parent, @NotNull String childName, boolean isDirectory, boolean isFromRefresh) {
    super(requestor, isFromRefresh);
    myParent = parent; myChildName = childName; myDirectory = isDirectory;
  }

  public @NotNull VirtualFile getParent() { return myParent; }
  public @NotNull String getChildName() { return myChildName; }
  public boolean isDirectory() { return myDirectory; }
  @Override public @NotNull String getPath() { return myParent.getPath() + "/" + myChildName; }
  /** The created file, once it exists. */
  @Override public @Nullable VirtualFile getFile() { return myParent.findChild(myChildName); }
}
