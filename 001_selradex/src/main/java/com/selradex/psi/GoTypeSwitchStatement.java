package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoTypeSwitchStatement extends GoSwitchStatement {
  @Nullable GoTypeSwitchGuard getTypeSwitchGuard();
}
