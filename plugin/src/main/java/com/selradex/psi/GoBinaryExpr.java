/*
 * Go expression exposing left and right operands and its operator element.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

public interface GoBinaryExpr extends GoExpression {
  GoExpression getLeft();
  GoExpression getRight();
  PsiElement getOperator();
}
