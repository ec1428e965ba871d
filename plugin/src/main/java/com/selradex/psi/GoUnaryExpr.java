/*
 * Unary expression exposing its operand and two possible operator tokens.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

public interface GoUnaryExpr extends GoExpression {
  PsiElement getMul();
  PsiElement getBitAnd();
  GoExpression getExpression();
}
