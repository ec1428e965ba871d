/*
 * Builtin call node: the callee reference and its argument list are both required children, and
 * each getter throws NullPointerException when its child is missing.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoBuiltinCallExprImpl extends GoExpressionImpl implements GoBuiltinCallExpr {
  public GoBuiltinCallExprImpl(IElementType type) { super(type); }

  @Override public GoReferenceExpression getExpression() { return notNullChild(GoReferenceExpression.class); }
  @Override public GoBuiltinArgumentList getBuiltinArgumentList() { return notNullChild(GoBuiltinArgumentList.class); }
}
