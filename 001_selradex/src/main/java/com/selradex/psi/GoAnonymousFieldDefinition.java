package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoAnonymousFieldDefinition extends GoNamedElement {
  @Nullable GoType getType();
}
