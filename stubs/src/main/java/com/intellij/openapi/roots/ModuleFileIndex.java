// Stand-in for the host (IntelliJ Platform): answers whether a file lies under a module's content roots.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

public class ModuleFileIndex {
  private final VirtualFile[] myRoots;

  ModuleFileIndex(VirtualFile [] roots) { myRoots = roots; }

  public boolean isInContent(VirtualFile file) {
    for (VirtualFile root : myRoots) if (VfsUtilCore.isAncestor(root, file, false)) return true;
    return false;
  }
}
