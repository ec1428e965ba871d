/*
 * Expression switch, whose condition and expression name the same switched-on expression.
 */
package com.selradex.psi;

public interface GoExprSwitchStatement extends GoSwitchStatement {
  GoExpression getCondition();
  GoExpression getExpression();
}
