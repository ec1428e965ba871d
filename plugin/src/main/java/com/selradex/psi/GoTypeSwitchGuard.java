/*
 * Type switch guard: an optional bound variable and the switched expression.
 */
package com.selradex.psi;

public interface GoTypeSwitchGuard extends GoCompositeElement {
  GoVarDefinition getVarDefinition();
  GoExpression getExpression();
}
