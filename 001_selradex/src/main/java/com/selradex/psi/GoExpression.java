package com.selradex.psi;

import com.selradex.util.Value;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoExpression extends GoTypeOwner, GoCompositeElement {
  @NotNull GoExpression unwrapParentheses();
  @Nullable Value<?> getValue();
}
