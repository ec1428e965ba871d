/*
 * Conversion expression exposing the target type and the converted operand expression.
 */
package com.selradex.psi;

public interface GoConversionExpr extends GoExpression {
  GoType getType();
  GoExpression getExpression();
}
