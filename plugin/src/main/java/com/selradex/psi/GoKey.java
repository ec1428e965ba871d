/*
 * Key of a literal-value element, with its expression and computed Value.
 */
package com.selradex.psi;

import com.selradex.util.Value;

public interface GoKey extends GoCompositeElement {
  GoExpression getExpression();
  Value<?> getValue();
}
