/*
 * For statement node; its header is looked up as a for clause, a range clause or a bare condition
 * expression among direct children, and each getter is null when its form is not used.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoForStatementImpl extends GoStatementImpl implements GoForStatement {
  public GoForStatementImpl(IElementType type) { super(type); }

  @Override public GoForClause getForClause() { return child(GoForClause.class); }
  @Override public GoExpression getExpression() { return child(GoExpression.class); }
  @Override public GoRangeClause getRangeClause() { return child(GoRangeClause.class); }
}
