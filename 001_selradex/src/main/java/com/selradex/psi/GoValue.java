package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoValue extends GoCompositeElement {
  @Nullable GoExpression getExpression();
  @Nullable GoLiteralValue getLiteralValue();
}
