// Stand-in for the host (IntelliJ Platform): a file's content changes.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileContentChangeEvent extends VFileEvent {
  public VFileContentChangeEvent(Object requestor, VirtualFile file, long oldModificationStamp, long newModificationStamp, boolean isFromRefresh) {
    super(requestor, file, file.getPath());
  }
}
