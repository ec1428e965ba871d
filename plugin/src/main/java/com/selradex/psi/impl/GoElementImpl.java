/*
 * Literal-value element node: the key and value are direct children, and each is null when absent,
 * as for an element given without a key.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoElementImpl extends GoCompositeElementImpl implements GoElement {
  public GoElementImpl(IElementType type) { super(type); }

  @Override public GoKey getKey() { return child(GoKey.class); }
  @Override public GoValue getValue() { return child(GoValue.class); }
}
