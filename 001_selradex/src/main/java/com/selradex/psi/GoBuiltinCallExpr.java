package com.selradex.psi;


import org.jetbrains.annotations.NotNull;

public interface GoBuiltinCallExpr extends GoExpression {
  @NotNull GoReferenceExpression getExpression();
  @NotNull GoBuiltinArgumentList getBuiltinArgumentList();
}
