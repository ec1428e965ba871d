/*
 * Result node offering both a GoType child and a GoParameters child; GoSignatureImpl reads both to
 * reduce a result to one type.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoResultImpl extends GoCompositeElementImpl implements GoResult {
  public GoResultImpl(IElementType type) { super(type); }

  @Override public GoType getType() { return child(GoType.class); }
  @Override public GoParameters getParameters() { return child(GoParameters.class); }
}
