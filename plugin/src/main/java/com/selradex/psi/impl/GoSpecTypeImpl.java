/*
 * Type node for a declared type's spec part: an identifier, optional type parameters and a type.
 * getIdentifier throws NullPointerException instead of returning null when the IDENTIFIER token is
 * absent.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.Objects;

public class GoSpecTypeImpl extends GoTypeImpl implements GoSpecType {
  public GoSpecTypeImpl(IElementType type) { super(type); }

  @Override public PsiElement getIdentifier() { return Objects.requireNonNull(token(GoTypes.IDENTIFIER)); }
  @Override public GoTypeParameters getTypeParameters() { return child(GoTypeParameters.class); }
  @Override public GoType getType() { return child(GoType.class); }
}
