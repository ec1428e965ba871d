/*
 * PSI element that can resolve to the element it refers to.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

public interface GoResolvable extends PsiElement {
  PsiElement resolve();
}
