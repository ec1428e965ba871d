package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoExprSwitchStatement extends GoSwitchStatement {
  @Nullable GoExpression getCondition();
  @Nullable GoExpression getExpression();
}
