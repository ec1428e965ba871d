package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoSwitchStatement extends GoStatement {
  @Nullable GoStatement getInitStatement();
}
