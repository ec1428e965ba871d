package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoMapType extends GoType {
  @Nullable GoType getKeyType();
  @Nullable GoType getValueType();
}
