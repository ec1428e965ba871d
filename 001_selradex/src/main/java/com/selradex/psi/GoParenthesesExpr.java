package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoParenthesesExpr extends GoExpression {
  @Nullable GoExpression getExpression();
}
