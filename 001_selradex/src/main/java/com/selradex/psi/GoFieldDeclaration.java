package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoFieldDeclaration extends GoCompositeElement {
  @NotNull List<GoFieldDefinition> getFieldDefinitionList();
  @Nullable GoAnonymousFieldDefinition getAnonymousFieldDefinition();
  @Nullable GoType getType();
}
