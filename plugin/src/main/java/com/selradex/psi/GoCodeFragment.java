package com.selradex.psi;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Go code parsed from text in the context of an element of another file (as typed in a debugger expression).
 */
public class GoCodeFragment extends GoFile {
  private final PsiElement myContext;

  public GoCodeFragment(@NotNull FileViewProvider viewProvider, @Nullable PsiElement context) {
    super(viewProvider);
    myContext = context;
  }

  @Override
  public @Nullable PsiElement getContext() {
    return myContext;
  }

  public @Nullable PsiFile getContextFile() {
    return myContext != null ? myContext.getContainingFile() : null;
  }
}
