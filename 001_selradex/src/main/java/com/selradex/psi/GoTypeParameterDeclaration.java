package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeParameterDeclaration extends GoCompositeElement {
  @NotNull List<GoTypeParamDefinition> getTypeParamDefinitionList();
  @Nullable GoType getType();
}
