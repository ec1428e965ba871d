/*
 * Basic literal expression, adding nothing beyond the expression contract.
 */
package com.selradex.psi;

public interface GoLiteral extends GoExpression {
}
