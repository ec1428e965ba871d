// Stand-in for the host (IntelliJ Platform): a node of a parsed tree; here every node is also its own PSI element.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ASTNode {
  @NotNull IElementType getElementType();
  @NotNull String getText();
  @NotNull TextRange getTextRange();
  @Nullable ASTNode findChildByType(@NotNull IElementType type);
  PsiElement getPsi();
}
