package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoMethodSpec extends GoNamedSignatureOwner {
  @Nullable GoType getType();
}
