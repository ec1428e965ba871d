package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoRangeClause extends GoVarSpec {
  @Nullable GoExpression getRangeExpression();
}
