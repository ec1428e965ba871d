// Stand-in for the host (IntelliJ Platform): a parsed file.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile extends PsiElement {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  VirtualFile getVirtualFile();

  String getName();

  PsiDirectory getContainingDirectory();

  @Override PsiDirectory getParent();

  long getModificationStamp();
}
