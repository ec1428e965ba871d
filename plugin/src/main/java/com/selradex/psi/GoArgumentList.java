/*
 * Composite Go PSI element exposing its list of argument expressions.
 */
package com.selradex.psi;

import java.util.List;

public interface GoArgumentList extends GoCompositeElement {
  List<GoExpression> getExpressionList();
}
