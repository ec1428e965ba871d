package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoVarDefinition extends GoVarOrConstDefinition {
  @Nullable GoExpression findExpression();
}
