/*
 * Composite literal node: its type and braced literal value are direct children, and each is null
 * when absent.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoCompositeLitImpl extends GoExpressionImpl implements GoCompositeLit {
  public GoCompositeLitImpl(IElementType type) { super(type); }

  @Override public GoType getType() { return child(GoType.class); }
  @Override public GoLiteralValue getLiteralValue() { return child(GoLiteralValue.class); }
}
