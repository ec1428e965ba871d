package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoLiteralValue extends GoCompositeElement {
  @NotNull List<GoElement> getElementList();
}
