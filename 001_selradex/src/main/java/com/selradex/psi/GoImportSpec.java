package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoImportSpec extends GoNamedElement {
  @Nullable PsiElement getDot();
  @Nullable GoImportString getImportString();
  @NotNull String getPath();
}
