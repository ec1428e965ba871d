/*
 * Reference-expression node whose identifier is the IDENTIFIER token, or the last child when that
 * token is absent, and whose resolution is delegated to GoPsiImplUtil.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;

public class GoReferenceExpressionImpl extends GoExpressionImpl implements GoReferenceExpression {
  public GoReferenceExpressionImpl(IElementType type) { super(type); }

  @Override public PsiElement getIdentifier() { return ObjectUtils.notNull(token(GoTypes.IDENTIFIER), getLastChild()); }
  @Override public GoReferenceExpression getQualifier() { return ObjectUtils.tryCast(getRawQualifier(), GoReferenceExpression.class); }
  /**
   * The first child is taken as qualifier whenever a DOT token is present; getQualifier keeps it
   * only if it is itself a reference expression.
   */
  @Override public PsiElement getRawQualifier() { return token(GoTypes.DOT) != null ? getFirstChild() : null; }
  @Override public PsiElement resolve() { return GoPsiImplUtil.resolve(this); }
}
