// Stand-in for the host (IntelliJ Platform): finds the module a file belongs to.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class ModuleUtilCore {
  public static Module findModuleForFile(VirtualFile file, Project project) {
    Module module = project.getModule();
    return ModuleRootManager.getInstance(module).getFileIndex().isInContent(file) ? module : null;
  }

  /** The module of the file the element is in (a directory's own file), or null for a file not on disk. */
  public static Module findModuleForPsiElement(PsiElement element) {
    PsiFile psiFile = element.getContainingFile();
    VirtualFile file = element instanceof PsiDirectory dir ? dir.getVirtualFile() : psiFile == null ? null : psiFile.getVirtualFile();
    return file == null ? null : findModuleForFile(file, element.getProject());
  }
}
