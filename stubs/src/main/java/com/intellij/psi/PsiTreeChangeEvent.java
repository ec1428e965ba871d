// Stand-in for the host (IntelliJ Platform): one change in a PSI tree.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EventObject;

public class PsiTreeChangeEvent extends EventObject {
  private final PsiFile myFile;

  public PsiTreeChangeEvent(@NotNull PsiManager manager, @Nullable PsiFile file) {
    super(manager);
    myFile = file;
  }

  public @Nullable PsiFile getFile() { return myFile; }
}
