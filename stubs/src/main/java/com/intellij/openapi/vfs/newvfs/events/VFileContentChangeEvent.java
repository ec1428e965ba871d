// Stand-in for the host (IntelliJ Platform): a file's content changes.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFileContentChangeEvent extends VFileEvent {
  private final VirtualFile myFile;
  private final long myOldStamp, myNewStamp;

  public VFileContentChangeEvent(@Nullable Object requestor, @NotNull VirtualFile file, long oldModificationStamp, long newModificationStamp, boolean isFromRefresh) {
    super(requestor, isFromRefresh);
    myFile = file; myOldStamp = oldModificationStamp; myNewStamp = newModificationStamp;
  }

  public long getOldModificationStamp() { return myOldStamp; }
  public long getModificationStamp() { return myNewStamp; }
  @Override public @NotNull String getPath() { return myFile.getPath(); }
  @Override public @NotNull VirtualFile getFile() { return myFile; }
}
