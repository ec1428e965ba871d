/*
 * Statement node for a labeled statement, giving access to the statement it labels through the
 * child lookup.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoLabeledStatementImpl extends GoStatementImpl implements GoLabeledStatement {
  public GoLabeledStatementImpl(IElementType type) { super(type); }

  @Override public GoStatement getStatement() { return child(GoStatement.class); }
}
