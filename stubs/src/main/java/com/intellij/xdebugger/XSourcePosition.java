// Stand-in for the host (IntelliJ Platform): a 0-based line in a file.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;

public interface XSourcePosition {
  int getLine();
  VirtualFile getFile();
}
