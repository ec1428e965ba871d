// Stand-in for the host (IntelliJ Platform): a directory of the virtual file system as PSI; equal when the file is.
package com.intellij.psi.impl.file;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.ArrayList;
import java.util.List;

public class PsiDirectoryImpl extends UserDataHolderBase implements PsiDirectory {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  public PsiDirectoryImpl(PsiManager manager, VirtualFile file) {
    myManager = manager;
    myFile = file;
  }

  @Override public VirtualFile getVirtualFile() { return myFile; }
  @Override public String getName() { return myFile.getName(); }
  @Override public Project getProject() { return myManager.getProject(); }
  @Override public PsiManager getManager() { return myManager; }
  /**
   * In this stub it does nothing, while the IntelliJ Platform performs the formatting postponed by
   * PSI edits and unblocks the document for direct text changes.
   */
  @Override public boolean isValid() { return myFile.isValid(); }

  @Override public PsiElement getParent() {
    VirtualFile parent = myFile.getParent();
    return parent != null ? myManager.findDirectory(parent) : null;
  }

  /**
   * Lists only files PsiManager.findFile can parse here, so files without a document or parser
   * definition are left out, though the platform lists them too.
   */
  @Override public PsiFile [] getFiles() {
    List<PsiFile> result = new ArrayList<>();
    for (VirtualFile child : myFile.getChildren()) {
      PsiFile file = child.isDirectory() ? null : myManager.findFile(child);
      if (file != null) result.add(file);
    }
    return result.toArray(PsiFile.EMPTY_ARRAY);
  }

  @Override public PsiFile findFile(String name) {
    VirtualFile child = myFile.findChild(name);
    return child != null && !child.isDirectory() ? myManager.findFile(child) : null;
  }

  @Override public PsiDirectory findSubdirectory(String name) {
    VirtualFile child = myFile.findChild(name);
    return child != null ? myManager.findDirectory(child) : null;
  }

  @Override public boolean equals(Object o) { return o instanceof PsiDirectoryImpl d && d.myFile.equals(myFile); }

  @Override public int hashCode() { return myFile.hashCode(); }
}
