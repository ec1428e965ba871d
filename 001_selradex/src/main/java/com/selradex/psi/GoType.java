package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.Nullable;

public interface GoType extends GoCompositeElement {
  @Nullable GoTypeReferenceExpression getTypeReferenceExpression();
  @Nullable PsiElement contextlessResolve();
  @Nullable GoType getUnderlyingType(@Nullable ResolveState context);
  @Nullable GoType getUnderlyingType(@Nullable PsiElement context);
}
