package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoNamedElement extends GoCompositeElement, GoTypeOwner, PsiNamedElement {
  boolean isPublic();
  @Nullable PsiElement getIdentifier();
  @Nullable String getName();
  @NotNull GoFile getContainingFile();
}
