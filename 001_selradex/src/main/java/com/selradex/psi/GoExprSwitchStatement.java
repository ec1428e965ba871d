package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoExprSwitchStatement extends GoSwitchStatement {
  @Nullable GoExpression getCondition();
  @Nullable GoExpression getExpression();
  @NotNull List<GoCaseClause> getCaseClauseList();
}
