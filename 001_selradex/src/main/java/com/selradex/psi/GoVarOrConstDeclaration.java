package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoVarOrConstDeclaration<S extends GoVarOrConstSpec<?>> extends GoTopLevelDeclaration {
  @NotNull List<S> getSpecList();
}
