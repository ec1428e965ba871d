// Stand-in for the host (IntelliJ Platform): one change in a PSI tree.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EventObject;

public class PsiTreeChangeEvent extends EventObject {
  private final PsiFile myFile;
  private final PsiElement myParent, myChild;

  public PsiTreeChangeEvent(@NotNull PsiManager manager, @Nullable PsiFile file, @Nullable PsiElement parent, @Nullable PsiElement child) {
    super(manager);
    myFile = file;
    myParent = parent;
    myChild = child;
  }

  public @Nullable PsiFile getFile() { return myFile; }

  public @Nullable PsiElement getParent() { return myParent; }

  public @Nullable PsiElement getChild() { return myChild; }
}
