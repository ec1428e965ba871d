// Stand-in for the host (IntelliJ Platform): a comment leaf.
package com.intellij.psi;

import com.intellij.psi.tree.IElementType;

public interface PsiComment extends PsiElement {
  IElementType getTokenType();
}
