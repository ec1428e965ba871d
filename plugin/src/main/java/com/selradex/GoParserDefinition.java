/*
 * Gives the platform what it needs to parse Go. It supplies a new lexer and parser when asked,
 * labels the file root FILE, and wraps the parsed tree in a GoFile. It also names the two comment
 * token types, which tells the platform those tokens are comments and not code.
 */
package com.selradex;

import com.selradex.lexer.GoLexer;
import com.selradex.parser.GoParser;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoTokenType;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * Parses Go files (registered as lang.parserDefinition for the language "go"). Go text that has no file is parsed with
 * {@code createFile(new FileViewProvider(psiManager, null, name, text))}, as the element factory does.
 */
public class GoParserDefinition implements ParserDefinition {
  public static final IFileElementType FILE = new IFileElementType(GoLanguage.INSTANCE);

  /**
   * A holder class: the comment token types and their set are created when Lazy is first used, not
   * when the parser definition is loaded, as Java class initialisation works.
   */
  public static final class Lazy {
    public static final IElementType LINE_COMMENT = new GoTokenType("GO_LINE_COMMENT");
    public static final IElementType MULTILINE_COMMENT = new GoTokenType("GO_MULTILINE_COMMENT");
    public static final TokenSet COMMENTS = TokenSet.create(LINE_COMMENT, MULTILINE_COMMENT);
  }

  @Override
  public @NotNull Lexer createLexer(Project project) {
    // A fresh lexer on each call, so no lexing state is shared between callers.
    return new GoLexer();
  }

  @Override
  public @NotNull PsiParser createParser(Project project) {
    return new GoParser();
  }

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    // Both line and block comments are listed here; a comment kind left out of this set would no
    // longer be treated as a comment.
    return Lazy.COMMENTS;
  }

  @Override
  public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new GoFile(viewProvider);
  }
}
