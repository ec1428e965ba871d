/*
 * Composite Go PSI element exposing the list of expressions it holds.
 */
package com.selradex.psi;

import java.util.List;

public interface GoCaseClause extends GoCompositeElement {
  List<GoExpression> getExpressionList();
}
