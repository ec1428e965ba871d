package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoTypeSwitchGuard extends GoCompositeElement {
  @Nullable GoVarDefinition getVarDefinition();
  @Nullable GoExpression getExpression();
}
