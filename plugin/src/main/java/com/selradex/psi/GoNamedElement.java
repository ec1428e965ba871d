/*
 * Named Go declaration: identifier, name, public flag, computed type, and the GoFile holding it.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

public interface GoNamedElement extends GoCompositeElement, GoTypeOwner, PsiNamedElement {
  boolean isPublic();
  PsiElement getIdentifier();
  String getName();
  GoFile getContainingFile();
}
