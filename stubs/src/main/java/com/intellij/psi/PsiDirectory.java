// Stand-in for the host (IntelliJ Platform): a directory of the virtual file system seen as PSI.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiDirectory extends PsiElement {
  @NotNull VirtualFile getVirtualFile();

  @NotNull String getName();

  PsiFile @NotNull [] getFiles();

  @Nullable PsiFile findFile(@NotNull String name);

  @Nullable PsiDirectory findSubdirectory(@NotNull String name);
}
