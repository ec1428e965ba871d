// Stand-in for the host (IntelliJ Platform): a comment leaf.
package com.intellij.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public interface PsiComment extends PsiElement {
  @NotNull IElementType getTokenType();
}
