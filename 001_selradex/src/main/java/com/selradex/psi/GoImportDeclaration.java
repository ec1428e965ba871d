package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoImportDeclaration extends GoCompositeElement {
  @NotNull List<GoImportSpec> getImportSpecList();
}
