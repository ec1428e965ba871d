// Stand-in for the host (IntelliJ Platform): a module's roots: its content root is the project directory.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class ModuleRootManager {
  private final Module myModule;

  private ModuleRootManager(@NotNull Module module) { myModule = module; }

  public static @NotNull ModuleRootManager getInstance(@NotNull Module module) { return new ModuleRootManager(module); }

  public VirtualFile @NotNull [] getContentRoots() {
    VirtualFile root = myModule.getContentRoot();
    return root == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{root};
  }

  public @NotNull ModuleFileIndex getFileIndex() { return new ModuleFileIndex(getContentRoots()); }
}
