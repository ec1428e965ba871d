// Stand-in for the host (IntelliJ Platform): a 0-based line in a file.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface XSourcePosition {
  int getLine();

  @NotNull VirtualFile getFile();
}
