/*
 * Type node for a pointer type written in source, exposing the pointed-to type child.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoPointerTypeImpl extends GoTypeImpl implements GoPointerType {
  public GoPointerTypeImpl(IElementType type) { super(type); }

  @Override public GoType getType() { return child(GoType.class); }
}
