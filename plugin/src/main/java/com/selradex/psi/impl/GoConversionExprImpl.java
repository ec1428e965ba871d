/*
 * Conversion node: the target type is required and its getter throws when it is missing, while the
 * operand expression may be null.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoConversionExprImpl extends GoExpressionImpl implements GoConversionExpr {
  public GoConversionExprImpl(IElementType type) { super(type); }

  @Override public GoType getType() { return notNullChild(GoType.class); }
  @Override public GoExpression getExpression() { return child(GoExpression.class); }
}
