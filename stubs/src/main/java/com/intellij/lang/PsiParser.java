// Stand-in for the host (IntelliJ Platform): a parser that marks up the tokens of a PsiBuilder.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public interface PsiParser {
  @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder);
}
