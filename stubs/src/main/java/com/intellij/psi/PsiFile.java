// Stand-in for the host (IntelliJ Platform): a parsed file.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiFile extends PsiElement {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  @Nullable VirtualFile getVirtualFile();

  @NotNull String getName();

  @Nullable PsiDirectory getContainingDirectory();

  @Override @Nullable PsiDirectory getParent();

  long getModificationStamp();
}
