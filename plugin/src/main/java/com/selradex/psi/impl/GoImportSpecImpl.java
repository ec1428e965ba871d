/*
 * Named PSI node for a single import spec, whose optional dot token and import string are looked
 * up among its children.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;

public class GoImportSpecImpl extends GoNamedElementImpl implements GoImportSpec {
  public GoImportSpecImpl(IElementType type) { super(type); }

  @Override public PsiElement getDot() { return token(GoTypes.DOT); }
  @Override public GoImportString getImportString() { return child(GoImportString.class); }
  /**
   * Never null: with no import string child the path is the empty string, so callers can take
   * substrings of it without a null check.
   */
  @Override public String getPath() { return ObjectUtils.notNull(ObjectUtils.doIfNotNull(getImportString(), GoImportString::getPath), ""); }
}
