// Stand-in for the host (IntelliJ Platform): a node of a parsed tree; here every node is also its own PSI element.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public interface ASTNode {
  IElementType getElementType();
  String getText();
  TextRange getTextRange();
  ASTNode findChildByType(IElementType type);
  PsiElement getPsi();
}
