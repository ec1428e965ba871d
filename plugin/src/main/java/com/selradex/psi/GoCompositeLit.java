/*
 * Go expression pairing a type with the literal value it holds.
 */
package com.selradex.psi;

public interface GoCompositeLit extends GoExpression {
  GoType getType();
  GoLiteralValue getLiteralValue();
}
