/*
 * PSI node for a package clause, reading the package name from its identifier token.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;

public class GoPackageClauseImpl extends GoCompositeElementImpl implements GoPackageClause {
  public GoPackageClauseImpl(IElementType type) { super(type); }

  @Override public PsiElement getIdentifier() { return token(GoTypes.IDENTIFIER); }
  /**
   * The package name is the identifier's text, or null when the clause has no identifier.
   */
  @Override public String getName() { return ObjectUtils.doIfNotNull(getIdentifier(), PsiElement::getText); }
}
