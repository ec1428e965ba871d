// Stand-in for the host (IntelliJ Platform): one change in a PSI tree.
package com.intellij.psi;

import java.util.EventObject;

public class PsiTreeChangeEvent extends EventObject {
  private final PsiFile myFile;

  public PsiTreeChangeEvent(PsiManager manager, PsiFile file) {
    super(manager);
    myFile = file;
  }

  public PsiFile getFile() { return myFile; }
}
