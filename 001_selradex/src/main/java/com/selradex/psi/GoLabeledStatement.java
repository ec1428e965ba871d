package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoLabeledStatement extends GoStatement {
  @Nullable GoStatement getStatement();
}
