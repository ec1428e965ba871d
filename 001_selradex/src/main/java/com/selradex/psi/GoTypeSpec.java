package com.selradex.psi;


import org.jetbrains.annotations.NotNull;

public interface GoTypeSpec extends GoNamedElement {
  @NotNull GoSpecType getSpecType();
  boolean isTypeAlias();
}
