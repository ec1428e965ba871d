package com.selradex.psi;


import org.jetbrains.annotations.NotNull;

public interface GoTypeParamDefinition extends GoNamedElement {
  @NotNull GoTypeParameter getTypeParameter();
}
