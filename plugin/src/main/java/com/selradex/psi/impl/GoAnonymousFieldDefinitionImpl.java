/*
 * Embedded struct field node: a named element whose identifier comes from the type reference
 * inside it and whose type is its first direct type child.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

public class GoAnonymousFieldDefinitionImpl extends GoNamedElementImpl implements GoAnonymousFieldDefinition {
  public GoAnonymousFieldDefinitionImpl(IElementType type) { super(type); }

  /**
   * findChildOfType searches all descendants, not just direct children, so a reference nested
   * inside a pointer type is still found; the result is null when no type reference exists.
   */
  @Override public PsiElement getIdentifier() { return ObjectUtils.doIfNotNull(PsiTreeUtil.findChildOfType(this, GoTypeReferenceExpression.class), GoTypeReferenceExpression::getIdentifier); }
  @Override public GoType getType() { return child(GoType.class); }
}
