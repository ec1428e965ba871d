// Stand-in for the host (IntelliJ Platform): an element that has a name.
package com.intellij.psi;

public interface PsiNamedElement extends PsiElement {
  String getName();
}
