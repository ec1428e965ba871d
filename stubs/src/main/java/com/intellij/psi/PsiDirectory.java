// Stand-in for the host (IntelliJ Platform): a directory of the virtual file system seen as PSI.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiDirectory extends PsiElement {
  VirtualFile getVirtualFile();

  String getName();

  PsiFile [] getFiles();

  PsiFile findFile(String name);

  PsiDirectory findSubdirectory(String name);
}
