package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoForStatement extends GoStatement {
  @Nullable GoForClause getForClause();
  @Nullable GoExpression getExpression();
  @Nullable GoRangeClause getRangeClause();
}
