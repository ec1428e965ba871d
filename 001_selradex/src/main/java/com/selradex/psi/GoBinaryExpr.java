package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoBinaryExpr extends GoExpression {
  @NotNull GoExpression getLeft();
  @Nullable GoExpression getRight();
  @NotNull PsiElement getOperator();
}
