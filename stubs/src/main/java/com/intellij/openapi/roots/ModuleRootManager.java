// Stand-in for the host (IntelliJ Platform): a module's roots: its content root is the project directory.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

public class ModuleRootManager {
  private final Module myModule;

  private ModuleRootManager(Module module) { myModule = module; }

  public static ModuleRootManager getInstance(Module module) { return new ModuleRootManager(module); }

  public VirtualFile [] getContentRoots() {
    VirtualFile root = myModule.getContentRoot();
    return root == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{root};
  }

  public ModuleFileIndex getFileIndex() { return new ModuleFileIndex(getContentRoots()); }
}
