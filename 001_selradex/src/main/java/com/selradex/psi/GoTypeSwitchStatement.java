package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeSwitchStatement extends GoSwitchStatement {
  @Nullable GoTypeSwitchGuard getTypeSwitchGuard();
  @NotNull List<GoTypeCaseClause> getTypeCaseClauseList();
}
