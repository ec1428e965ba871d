/*
 * Named node for a method spec of an interface type, giving its signature and type children.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoMethodSpecImpl extends GoNamedElementImpl implements GoMethodSpec {
  public GoMethodSpecImpl(IElementType type) { super(type); }

  @Override public GoSignature getSignature() { return child(GoSignature.class); }
  @Override public GoType getType() { return child(GoType.class); }
}
