package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoInterfaceType extends GoType {
  @NotNull List<GoMethodSpec> getMethodSpecList();
}
