/*
 * Type node for a parenthesized type; underlying-type lookups step through it to the inner type.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoParTypeImpl extends GoTypeImpl implements GoParType {
  public GoParTypeImpl(IElementType type) { super(type); }

  @Override public GoType getType() { return child(GoType.class); }
}
