/*
 * PSI node holding one expression and that expression's constant value.
 */
package com.selradex.psi.impl;

import com.selradex.util.Value;
import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoKeyImpl extends GoCompositeElementImpl implements GoKey {
  public GoKeyImpl(IElementType type) { super(type); }

  @Override public GoExpression getExpression() { return child(GoExpression.class); }
  /**
   * Asks GoPsiImplUtil, which evaluates the key's expression and returns null when there is none.
   */
  @Override public Value<?> getValue() { return GoPsiImplUtil.getValue(this); }
}
