package com.selradex.psi;


import org.jetbrains.annotations.NotNull;

public interface GoImportString extends GoCompositeElement {
  @NotNull String getPath();
}
