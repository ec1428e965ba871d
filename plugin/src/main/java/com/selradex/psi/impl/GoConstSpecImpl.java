/*
 * Const spec node read from direct children: all constant definitions, the first type child or
 * null, and all expression children; for const a, b = 1, 2 the lists hold two definitions and two
 * expressions, in order.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoConstSpecImpl extends GoCompositeElementImpl implements GoConstSpec {
  public GoConstSpecImpl(IElementType type) { super(type); }

  @Override public List<GoConstDefinition> getDefinitionList() { return children(GoConstDefinition.class); }
  @Override public GoType getType() { return child(GoType.class); }
  @Override public List<GoExpression> getExpressionList() { return children(GoExpression.class); }
}
