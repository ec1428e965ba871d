/*
 * String literal expression, adding nothing beyond the expression contract.
 */
package com.selradex.psi;

public interface GoStringLiteral extends GoExpression {
}
