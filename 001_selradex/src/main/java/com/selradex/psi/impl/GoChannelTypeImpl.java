package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoChannelTypeImpl extends GoTypeImpl implements GoChannelType {
  public GoChannelTypeImpl(IElementType type) { super(type); }

  @Override public GoType getType() { return child(GoType.class); }
}
