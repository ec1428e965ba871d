package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoFunctionTypeImpl extends GoTypeImpl implements GoFunctionType {
  public GoFunctionTypeImpl(IElementType type) { super(type); }

  @Override public GoSignature getSignature() { return child(GoSignature.class); }
}
