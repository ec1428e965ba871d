/*
 * Expression node pairing an operand, read with the non-null child lookup, and an asserted type,
 * read with the nullable one.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoTypeAssertionExprImpl extends GoExpressionImpl implements GoTypeAssertionExpr {
  public GoTypeAssertionExprImpl(IElementType type) { super(type); }

  @Override public GoExpression getExpression() { return notNullChild(GoExpression.class); }
  @Override public GoType getType() { return child(GoType.class); }
}
