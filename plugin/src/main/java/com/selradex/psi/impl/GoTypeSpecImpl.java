/*
 * Named node for one type spec whose identifier is read from the GoSpecType child, so
 * getIdentifier inherits GoSpecTypeImpl's non-null check; alias detection is delegated to
 * GoPsiImplUtil.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class GoTypeSpecImpl extends GoNamedElementImpl implements GoTypeSpec {
  public GoTypeSpecImpl(IElementType type) { super(type); }

  @Override public GoSpecType getSpecType() { return notNullChild(GoSpecType.class); }
  @Override public PsiElement getIdentifier() { return getSpecType().getIdentifier(); }
  @Override public boolean isTypeAlias() { return GoPsiImplUtil.isTypeAlias(this); }
}
