/*
 * Node that reuses every var-spec accessor and adds a lookup of the expression placed after the
 * RANGE token.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoRangeClauseImpl extends GoVarSpecImpl implements GoRangeClause {
  public GoRangeClauseImpl(IElementType type) { super(type); }

  @Override public GoExpression getRangeExpression() { return childAfter(GoTypes.RANGE, GoExpression.class); }
}
