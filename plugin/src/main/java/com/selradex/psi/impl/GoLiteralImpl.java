/*
 * Expression node for a literal; it adds no accessors to the expression base.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoLiteralImpl extends GoExpressionImpl implements GoLiteral {
  public GoLiteralImpl(IElementType type) { super(type); }
}
