// Stand-in for the host (IntelliJ Platform): an editor of a file.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;

public interface FileEditor {
  FileEditor[] EMPTY_ARRAY = new FileEditor[0];

  VirtualFile getFile();
}
