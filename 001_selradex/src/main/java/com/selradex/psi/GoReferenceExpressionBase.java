package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoReferenceExpressionBase extends GoResolvable, GoCompositeElement {
  @NotNull PsiElement getIdentifier();
  @Nullable GoReferenceExpressionBase getQualifier();
}
