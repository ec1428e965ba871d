package com.selradex.psi;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoSignature extends GoCompositeElement {
  @NotNull GoParameters getParameters();
  @Nullable GoResult getResult();
  @Nullable GoType getResultType();
}
