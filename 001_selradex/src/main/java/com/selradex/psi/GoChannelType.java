package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoChannelType extends GoType {
  @Nullable GoType getType();
}
