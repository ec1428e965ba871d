/*
 * If statement node that locates its init statement and condition among its direct children.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

public class GoIfStatementImpl extends GoStatementImpl implements GoIfStatement {
  public GoIfStatementImpl(IElementType type) { super(type); }

  /**
   * The else branch is itself a statement child, so it is skipped; without an init statement the
   * result is null rather than the else.
   */
  @Override public GoStatement getInitStatement() { return ContainerUtil.find(children(GoStatement.class), s -> !(s instanceof GoElseStatement)); }
  /**
   * The condition and the expression are the same child: the first direct expression child.
   */
  @Override public GoExpression getCondition() { return getExpression(); }
  @Override public GoExpression getExpression() { return child(GoExpression.class); }
}
