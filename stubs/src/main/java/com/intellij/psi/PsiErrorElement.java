// Stand-in for the host (IntelliJ Platform): a syntax error in the tree, holding the tokens it could not parse.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {
  String getErrorDescription();
}
