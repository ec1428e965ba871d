/*
 * Resolvable identifier reference with a qualifier of the same base kind.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

public interface GoReferenceExpressionBase extends GoResolvable, GoCompositeElement {
  PsiElement getIdentifier();
  GoReferenceExpressionBase getQualifier();
}
