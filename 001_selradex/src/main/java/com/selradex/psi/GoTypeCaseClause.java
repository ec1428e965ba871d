package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoTypeCaseClause extends GoCompositeElement {
  @NotNull List<GoType> getTypeList();
  @NotNull List<GoStatement> getStatementList();
}
