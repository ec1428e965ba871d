package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoImportList extends GoCompositeElement {
  @NotNull List<GoImportDeclaration> getImportDeclarationList();
}
