/*
 * Element value: either a plain expression or a nested literal value.
 */
package com.selradex.psi;

public interface GoValue extends GoCompositeElement {
  GoExpression getExpression();
  GoLiteralValue getLiteralValue();
}
