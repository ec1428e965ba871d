/*
 * Value node that can hold an expression or a nested literal value, each getter looking for one
 * child of that class.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoValueImpl extends GoCompositeElementImpl implements GoValue {
  public GoValueImpl(IElementType type) { super(type); }

  @Override public GoExpression getExpression() { return child(GoExpression.class); }
  @Override public GoLiteralValue getLiteralValue() { return child(GoLiteralValue.class); }
}
