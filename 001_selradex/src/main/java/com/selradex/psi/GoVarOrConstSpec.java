package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoVarOrConstSpec<D extends GoVarOrConstDefinition> extends GoCompositeElement {
  @NotNull List<D> getDefinitionList();
  @Nullable GoType getType();
  @NotNull List<GoExpression> getExpressionList();
}
