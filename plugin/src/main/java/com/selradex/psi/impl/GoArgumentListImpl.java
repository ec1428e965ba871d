/*
 * Call argument list node; its arguments are the direct expression children, returned in source
 * order as a new list each call.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoArgumentListImpl extends GoCompositeElementImpl implements GoArgumentList {
  public GoArgumentListImpl(IElementType type) { super(type); }

  @Override public List<GoExpression> getExpressionList() { return children(GoExpression.class); }
}
