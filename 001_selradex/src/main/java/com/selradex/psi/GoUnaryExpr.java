package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GoUnaryExpr extends GoExpression {
  @Nullable PsiElement getMul();
  @Nullable PsiElement getBitAnd();
  @Nullable GoExpression getExpression();
}
