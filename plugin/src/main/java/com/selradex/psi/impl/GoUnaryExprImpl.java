/*
 * Unary expression node exposing operator tokens and operand; getMul and getBitAnd are null unless
 * that token was written, letting callers tell the operators apart.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class GoUnaryExprImpl extends GoExpressionImpl implements GoUnaryExpr {
  public GoUnaryExprImpl(IElementType type) { super(type); }

  @Override public PsiElement getMul() { return token(GoTypes.MUL); }
  @Override public PsiElement getBitAnd() { return token(GoTypes.BIT_AND); }
  @Override public GoExpression getExpression() { return child(GoExpression.class); }
}
