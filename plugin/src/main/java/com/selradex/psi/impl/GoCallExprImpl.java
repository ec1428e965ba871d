/*
 * Call node: the callee is the first direct expression child, which comes before the argument
 * list; a missing child makes its getter throw.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoCallExprImpl extends GoExpressionImpl implements GoCallExpr {
  public GoCallExprImpl(IElementType type) { super(type); }

  @Override public GoExpression getExpression() { return notNullChild(GoExpression.class); }
  @Override public GoArgumentList getArgumentList() { return notNullChild(GoArgumentList.class); }
}
