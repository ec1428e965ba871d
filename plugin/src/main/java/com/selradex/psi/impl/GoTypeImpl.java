/*
 * Base node for types: a type reference expression child marks a named type, which
 * GoTypeUtil.isNamedType tests for, and resolution and underlying-type lookup are delegated to
 * GoPsiImplUtil. The two getUnderlyingType overloads differ only in how the context is passed;
 * GoTypeUtil calls the PsiElement one with null.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;

public class GoTypeImpl extends GoCompositeElementImpl implements GoType {
  public GoTypeImpl(IElementType type) { super(type); }

  @Override public GoTypeReferenceExpression getTypeReferenceExpression() { return child(GoTypeReferenceExpression.class); }
  @Override public PsiElement contextlessResolve() { return GoPsiImplUtil.contextlessResolve(this); }
  @Override public GoType getUnderlyingType(ResolveState context) { return GoPsiImplUtil.getUnderlyingType(this, context); }
  @Override public GoType getUnderlyingType(PsiElement context) { return GoPsiImplUtil.getUnderlyingType(this, context); }
}
