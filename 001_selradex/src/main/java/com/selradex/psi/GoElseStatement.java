package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoElseStatement extends GoStatement {
  @Nullable GoIfStatement getIfStatement();
}
