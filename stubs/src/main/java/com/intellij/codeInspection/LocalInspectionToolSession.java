// Stand-in for the host (IntelliJ Platform): one inspection pass over a file; holds data shared by its visits.
package com.intellij.codeInspection;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class LocalInspectionToolSession extends UserDataHolderBase {
  private final PsiFile myFile;

  public LocalInspectionToolSession(@NotNull PsiFile file) { myFile = file; }

  public @NotNull PsiFile getFile() { return myFile; }
}
