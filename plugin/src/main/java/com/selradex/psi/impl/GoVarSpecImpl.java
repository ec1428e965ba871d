/*
 * Base for variable specs, also extended by the range clause and short declaration nodes; names,
 * an optional type and the expressions come from children looked up by class.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoVarSpecImpl extends GoCompositeElementImpl implements GoVarSpec {
  public GoVarSpecImpl(IElementType type) { super(type); }

  @Override public List<GoVarDefinition> getDefinitionList() { return children(GoVarDefinition.class); }
  @Override public GoType getType() { return child(GoType.class); }
  @Override public List<GoExpression> getExpressionList() { return children(GoExpression.class); }
}
