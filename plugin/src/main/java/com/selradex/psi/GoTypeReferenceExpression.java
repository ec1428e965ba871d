/*
 * Type name reference whose qualifier is itself a type reference.
 */
package com.selradex.psi;

public interface GoTypeReferenceExpression extends GoReferenceExpressionBase {
  GoTypeReferenceExpression getQualifier();
}
