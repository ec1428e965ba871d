/*
 * Reference expression narrowing its qualifier to another reference expression, plus a raw
 * qualifier.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

public interface GoReferenceExpression extends GoExpression, GoReferenceExpressionBase {
  GoReferenceExpression getQualifier();
  PsiElement getRawQualifier();
}
