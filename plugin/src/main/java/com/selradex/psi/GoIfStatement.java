/*
 * If statement: optional init statement and a condition also reachable as getExpression.
 */
package com.selradex.psi;

public interface GoIfStatement extends GoStatement {
  GoStatement getInitStatement();
  GoExpression getCondition();
  GoExpression getExpression();
}
