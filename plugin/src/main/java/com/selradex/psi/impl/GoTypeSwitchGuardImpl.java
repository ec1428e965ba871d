/*
 * Node holding an optional variable definition and an expression, each found as a child by class.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoTypeSwitchGuardImpl extends GoCompositeElementImpl implements GoTypeSwitchGuard {
  public GoTypeSwitchGuardImpl(IElementType type) { super(type); }

  @Override public GoVarDefinition getVarDefinition() { return child(GoVarDefinition.class); }
  @Override public GoExpression getExpression() { return child(GoExpression.class); }
}
