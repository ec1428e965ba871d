/*
 * Package clause, exposing its identifier element and the package name.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

public interface GoPackageClause extends GoCompositeElement {
  PsiElement getIdentifier();
  String getName();
}
