package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GoReferenceExpression extends GoExpression, GoReferenceExpressionBase {
  @Nullable GoReferenceExpression getQualifier();
  @Nullable PsiElement getRawQualifier();
}
