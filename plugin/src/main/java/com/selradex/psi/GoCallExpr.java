/*
 * Go expression pairing a callee expression with its argument list.
 */
package com.selradex.psi;

public interface GoCallExpr extends GoExpression {
  GoExpression getExpression();
  GoArgumentList getArgumentList();
}
