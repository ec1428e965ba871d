package com.selradex.psi;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeAssertionExpr extends GoExpression {
  @NotNull GoExpression getExpression();
  @Nullable GoType getType();
}
