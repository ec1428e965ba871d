// Stand-in for the host (IntelliJ Platform): a node of a parsed tree; here every node is also its own PSI element.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ASTNode {
  ASTNode[] EMPTY_ARRAY = new ASTNode[0];

  @NotNull IElementType getElementType();
  @NotNull String getText();
  @NotNull TextRange getTextRange();
  int getStartOffset();
  int getTextLength();
  @Nullable ASTNode getTreeParent();
  @Nullable ASTNode getFirstChildNode();
  @Nullable ASTNode getLastChildNode();
  @Nullable ASTNode getTreeNext();
  @Nullable ASTNode getTreePrev();
  ASTNode @NotNull [] getChildren(@Nullable TokenSet filter);
  @Nullable ASTNode findChildByType(@NotNull IElementType type);
  PsiElement getPsi();
}
