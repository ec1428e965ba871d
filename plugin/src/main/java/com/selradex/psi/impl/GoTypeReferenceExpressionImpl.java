/*
 * Type-name reference node: the identifier is the IDENTIFIER token or else the last child, the
 * qualifier is a nested type reference child if any, and resolution goes through GoPsiImplUtil.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;

public class GoTypeReferenceExpressionImpl extends GoCompositeElementImpl implements GoTypeReferenceExpression {
  public GoTypeReferenceExpressionImpl(IElementType type) { super(type); }

  @Override public PsiElement getIdentifier() { return ObjectUtils.notNull(token(GoTypes.IDENTIFIER), getLastChild()); }
  @Override public GoTypeReferenceExpression getQualifier() { return child(GoTypeReferenceExpression.class); }
  @Override public PsiElement resolve() { return GoPsiImplUtil.resolve(this); }
}
