/*
 * Type side of a type spec: its identifier, type parameters and type.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

public interface GoSpecType extends GoType {
  PsiElement getIdentifier();
  GoTypeParameters getTypeParameters();
  GoType getType();
}
