/*
 * Named node for one variable; its expression is located by GoPsiImplUtil.findExpression rather
 * than by a child lookup.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoVarDefinitionImpl extends GoNamedElementImpl implements GoVarDefinition {
  public GoVarDefinitionImpl(IElementType type) { super(type); }

  @Override public GoExpression findExpression() { return GoPsiImplUtil.findExpression(this); }
}
