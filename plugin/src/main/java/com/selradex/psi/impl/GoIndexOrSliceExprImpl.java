/*
 * PSI node for an index or slice expression, exposing its operand expressions.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoIndexOrSliceExprImpl extends GoExpressionImpl implements GoIndexOrSliceExpr {
  public GoIndexOrSliceExprImpl(IElementType type) { super(type); }

  /**
   * GoPsiImplUtil calls it an index expression when no colon token is a child of the node, so a[i]
   * is an index and a[i:j] is a slice.
   */
  @Override public boolean isIndexExpression() { return GoPsiImplUtil.isIndexExpression(this); }
  @Override public List<GoExpression> getExpressionList() { return children(GoExpression.class); }
  @Override public GoExpression getExpression() { return child(GoExpression.class); }
}
