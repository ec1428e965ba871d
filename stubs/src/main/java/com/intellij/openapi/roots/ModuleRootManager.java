// Stand-in for the host (IntelliJ Platform): a module's roots: its content root.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

public class ModuleRootManager {
  private final Module myModule;

  private ModuleRootManager(Module module) { myModule = module; }

  public static ModuleRootManager getInstance(Module module) { return new ModuleRootManager(module); }

  public ModuleFileIndex getFileIndex() {
    return file -> myModule.getContentRoot() != null && VfsUtilCore.isAncestor(myModule.getContentRoot(), file, false);
  }
}
