/*
 * Type node that exposes its type reference, resolves without a context, and computes its
 * underlying type from a resolve state or an element.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

public interface GoType extends GoCompositeElement {
  GoTypeReferenceExpression getTypeReferenceExpression();
  PsiElement contextlessResolve();
  GoType getUnderlyingType(ResolveState context);
  GoType getUnderlyingType(PsiElement context);
}
