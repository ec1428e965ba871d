package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoIndexOrSliceExpr extends GoExpression {
  boolean isIndexExpression();
  @NotNull List<GoExpression> getExpressionList();
  @Nullable GoExpression getExpression();
}
