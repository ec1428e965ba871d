package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoCaseClause extends GoCompositeElement {
  @NotNull List<GoExpression> getExpressionList();
}
