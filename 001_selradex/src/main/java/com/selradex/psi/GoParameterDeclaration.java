package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoParameterDeclaration extends GoCompositeElement {
  @NotNull List<GoParamDefinition> getParamDefinitionList();
  @Nullable GoType getType();
  boolean isVariadic();
}
