// Stand-in for the host (IntelliJ Platform): scopes made of a directory's files.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public final class GlobalSearchScopesCore {
  public static @NotNull GlobalSearchScope directoryScope(@NotNull Project project, @NotNull VirtualFile directory, boolean withSubdirectories) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return withSubdirectories ? VfsUtilCore.isAncestor(directory, file, true) : directory.equals(file.getParent());
      }
    };
  }
}
