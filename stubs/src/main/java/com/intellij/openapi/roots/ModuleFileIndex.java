// Stand-in for the host (IntelliJ Platform): answers whether a file is in a module's content.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public interface ModuleFileIndex {
  boolean isInContent(VirtualFile file);
}
