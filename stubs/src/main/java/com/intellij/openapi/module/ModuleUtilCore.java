// Stand-in for the host (IntelliJ Platform): finds the module of an element: the module whose content holds the element's file.
package com.intellij.openapi.module;

import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class ModuleUtilCore {
  public static Module findModuleForPsiElement(PsiElement element) {
    PsiFile psiFile = element.getContainingFile();
    VirtualFile file = element instanceof PsiDirectory dir ? dir.getVirtualFile() : psiFile == null ? null : psiFile.getVirtualFile();
    Module module = element.getProject().getModule();
    VirtualFile root = module.getContentRoot();
    return file != null && root != null && VfsUtilCore.isAncestor(root, file, false) ? module : null;
  }
}
