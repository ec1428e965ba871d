package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoTypeParameters extends GoCompositeElement {
  @NotNull List<GoTypeParameterDeclaration> getTypeParameterDeclarationList();
}
