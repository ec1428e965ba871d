package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoParType extends GoType {
  @Nullable GoType getType();
}
