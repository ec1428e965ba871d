// Stand-in for the host (IntelliJ Platform): finds the module a file belongs to.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModuleUtilCore {
  public static @Nullable Module findModuleForFile(@NotNull VirtualFile file, @NotNull Project project) {
    Module module = project.getModule();
    return ModuleRootManager.getInstance(module).getFileIndex().isInContent(file) ? module : null;
  }
}
