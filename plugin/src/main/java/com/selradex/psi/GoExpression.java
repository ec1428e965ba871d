/*
 * Typed expression node offering parenthesis unwrapping and a computed Value.
 */
package com.selradex.psi;

import com.selradex.util.Value;

public interface GoExpression extends GoTypeOwner, GoCompositeElement {
  GoExpression unwrapParentheses();
  Value<?> getValue();
}
