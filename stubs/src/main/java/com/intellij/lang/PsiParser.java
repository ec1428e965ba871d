// Stand-in for the host (IntelliJ Platform): a parser that marks up the tokens of a PsiBuilder.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface PsiParser {
  ASTNode parse(IElementType root, PsiBuilder builder);
}
