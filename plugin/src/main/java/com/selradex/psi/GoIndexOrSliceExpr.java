/*
 * Index or slice expression, with a flag telling which form was parsed.
 */
package com.selradex.psi;

import java.util.List;

public interface GoIndexOrSliceExpr extends GoExpression {
  boolean isIndexExpression();
  List<GoExpression> getExpressionList();
  GoExpression getExpression();
}
