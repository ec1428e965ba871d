/*
 * Statement node adding lookups for an init statement and the type switch guard, each a child
 * lookup by class.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoTypeSwitchStatementImpl extends GoStatementImpl implements GoTypeSwitchStatement {
  public GoTypeSwitchStatementImpl(IElementType type) { super(type); }

  @Override public GoStatement getInitStatement() { return child(GoStatement.class); }
  @Override public GoTypeSwitchGuard getTypeSwitchGuard() { return child(GoTypeSwitchGuard.class); }
}
