/*
 * Expression node with no members of its own beyond those of GoExpressionImpl.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoStringLiteralImpl extends GoExpressionImpl implements GoStringLiteral {
  public GoStringLiteralImpl(IElementType type) { super(type); }
}
