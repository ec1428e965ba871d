package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoCompositeLit extends GoExpression {
  @Nullable GoType getType();
  @Nullable GoLiteralValue getLiteralValue();
}
