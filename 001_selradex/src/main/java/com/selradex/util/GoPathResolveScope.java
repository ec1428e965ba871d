package com.selradex.util;

import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The files Go code can reach: the project's, the SDK's sources and the GOPATH roots (with the module cache).
 */
public final class GoPathResolveScope extends GlobalSearchScope {
  private final List<VirtualFile> myRoots = new ArrayList<>();

  private GoPathResolveScope(@NotNull Project project, @Nullable Module module) {
    super(project);
    ContainerUtil.addIfNotNull(myRoots, project.getBaseDir());
    ContainerUtil.addIfNotNull(myRoots, GoSdkService.getInstance(project).getSdk(module).getSrcDir());
    myRoots.addAll(GoSdkUtil.getGoPathsRootsFromEnvironment());
  }

  public static @NotNull GlobalSearchScope create(@NotNull Project project, @Nullable Module module, @Nullable PsiElement context) {
    return new GoPathResolveScope(project, module);
  }

  @Override
  public boolean contains(@NotNull VirtualFile file) {
    for (VirtualFile root : myRoots) if (VfsUtilCore.isAncestor(root, file, false)) return true;
    return false;
  }
}
