/*
 * Builds a search scope from root directories collected once, at creation: GOPATH roots taken from
 * the environment, the project base directory and the SDK source directory for the module. A file
 * belongs to the scope when some root is that file or contains it.
 */
package com.selradex.util;

import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The files Go code can reach: the project's, the SDK's sources and the GOPATH roots (the module cache among them). */
public final class GoPathResolveScope {
  public static @NotNull GlobalSearchScope create(@NotNull Project project, @Nullable Module module, @Nullable PsiElement context) {
    // The roots are fixed when the scope is created, so later changes to GOPATH or the SDK need a
    // new scope.
    List<VirtualFile> roots = new ArrayList<>(GoSdkUtil.getGoPathsRootsFromEnvironment());
    roots.add(project.getBaseDir());
    roots.add(GoSdkService.getInstance(project).getSdk(module).getSrcDir());
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        // Non-strict isAncestor lets a root itself match. Null roots, such as a missing SDK source
        // directory, are skipped.
        for (VirtualFile root : roots) if (root != null && VfsUtilCore.isAncestor(root, file, false)) return true;
        return false;
      }
    };
  }
}
