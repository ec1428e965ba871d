// Stand-in for the host (IntelliJ Platform): a file or directory is deleted.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileDeleteEvent extends VFileEvent {
  public VFileDeleteEvent(Object requestor, VirtualFile file, boolean isFromRefresh) { super(requestor, file, file.getPath()); }
}
