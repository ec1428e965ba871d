/*
 * Return statement, listing the expressions it returns.
 */
package com.selradex.psi;

import java.util.List;

public interface GoReturnStatement extends GoStatement {
  List<GoExpression> getExpressionList();
}
