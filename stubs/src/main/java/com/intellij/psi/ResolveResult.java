// Stand-in for the host (IntelliJ Platform): one result of resolving a reference.
package com.intellij.psi;

public interface ResolveResult {
  ResolveResult[] EMPTY_ARRAY = new ResolveResult[0];

  PsiElement getElement();

  boolean isValidResult();
}
