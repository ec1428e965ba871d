package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoIfStatement extends GoStatement {
  @Nullable GoStatement getInitStatement();
  @Nullable GoExpression getCondition();
  @Nullable GoExpression getExpression();
}
