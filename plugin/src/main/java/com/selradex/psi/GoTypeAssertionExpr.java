/*
 * Type assertion: the asserted expression and the type it is asserted to.
 */
package com.selradex.psi;

public interface GoTypeAssertionExpr extends GoExpression {
  GoExpression getExpression();
  GoType getType();
}
