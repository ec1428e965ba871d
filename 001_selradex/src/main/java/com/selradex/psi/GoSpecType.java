package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoSpecType extends GoType {
  @NotNull PsiElement getIdentifier();
  @Nullable GoTypeParameters getTypeParameters();
  @Nullable GoType getType();
}
