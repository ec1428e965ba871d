// Stand-in for the host (IntelliJ Platform): what PsiManager needs to parse a file of a language.
package com.intellij.lang;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

public interface ParserDefinition {
  Lexer createLexer(Project project);

  PsiParser createParser(Project project);

  IFileElementType getFileNodeType();

  default TokenSet getWhitespaceTokens() { return TokenSet.create(TokenType.WHITE_SPACE); }

  TokenSet getCommentTokens();

  default TokenSet getStringLiteralElements() { return TokenSet.EMPTY; }

  PsiFile createFile(FileViewProvider viewProvider);
}
