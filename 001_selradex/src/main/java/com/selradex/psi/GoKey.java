package com.selradex.psi;

import com.selradex.util.Value;

import org.jetbrains.annotations.Nullable;

public interface GoKey extends GoCompositeElement {
  @Nullable GoExpression getExpression();
  @Nullable Value<?> getValue();
}
