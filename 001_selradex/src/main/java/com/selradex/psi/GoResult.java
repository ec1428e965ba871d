package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoResult extends GoCompositeElement {
  @Nullable GoType getType();
  @Nullable GoParameters getParameters();
}
