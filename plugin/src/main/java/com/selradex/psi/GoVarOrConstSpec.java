/*
 * One spec line: the defined names, an optional type and the assigned expressions.
 */
package com.selradex.psi;

import java.util.List;

public interface GoVarOrConstSpec<D extends GoVarOrConstDefinition> extends GoCompositeElement {
  List<D> getDefinitionList();
  GoType getType();
  List<GoExpression> getExpressionList();
}
