package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoBuiltinArgumentList extends GoArgumentList {
  @Nullable GoType getType();
}
