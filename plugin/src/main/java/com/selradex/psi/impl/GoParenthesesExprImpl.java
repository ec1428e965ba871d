/*
 * Expression node for a parenthesized expression; type and constant evaluation unwrap it to the
 * inner expression.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoParenthesesExprImpl extends GoExpressionImpl implements GoParenthesesExpr {
  public GoParenthesesExprImpl(IElementType type) { super(type); }

  @Override public GoExpression getExpression() { return child(GoExpression.class); }
}
