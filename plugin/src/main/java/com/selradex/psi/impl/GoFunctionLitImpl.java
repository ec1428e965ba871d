/*
 * Function literal node: the signature and body block are direct children, and each is null when
 * absent.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoFunctionLitImpl extends GoExpressionImpl implements GoFunctionLit {
  public GoFunctionLitImpl(IElementType type) { super(type); }

  @Override public GoSignature getSignature() { return child(GoSignature.class); }
  @Override public GoBlock getBlock() { return child(GoBlock.class); }
}
