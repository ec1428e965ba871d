/*
 * Single import: optional dot token, the import string element and its path.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

public interface GoImportSpec extends GoNamedElement {
  PsiElement getDot();
  GoImportString getImportString();
  String getPath();
}
