/*
 * Argument list of a builtin call that may also carry a type, as in make([]int, 3); the type is
 * null when absent.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoBuiltinArgumentListImpl extends GoArgumentListImpl implements GoBuiltinArgumentList {
  public GoBuiltinArgumentListImpl(IElementType type) { super(type); }

  @Override public GoType getType() { return child(GoType.class); }
}
