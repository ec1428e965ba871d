package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoArrayOrSliceTypeImpl extends GoTypeImpl implements GoArrayOrSliceType {
  public GoArrayOrSliceTypeImpl(IElementType type) { super(type); }

  @Override public GoExpression getExpression() { return child(GoExpression.class); }
  @Override public GoType getType() { return child(GoType.class); }
}
