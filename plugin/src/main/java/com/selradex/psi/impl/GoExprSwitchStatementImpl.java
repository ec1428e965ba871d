/*
 * Expression switch node: the init statement is the first statement child, and the switched
 * expression is the first expression child, reachable under both of its names.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoExprSwitchStatementImpl extends GoStatementImpl implements GoExprSwitchStatement {
  public GoExprSwitchStatementImpl(IElementType type) { super(type); }

  @Override public GoStatement getInitStatement() { return child(GoStatement.class); }
  @Override public GoExpression getCondition() { return getExpression(); }
  @Override public GoExpression getExpression() { return child(GoExpression.class); }
}
