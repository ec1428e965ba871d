package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoTypeReferenceExpression extends GoReferenceExpressionBase {
  @Nullable GoTypeReferenceExpression getQualifier();
}
