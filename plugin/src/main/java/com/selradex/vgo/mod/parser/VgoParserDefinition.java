/*
 * Tells the IntelliJ Platform how go.mod text becomes a tree. VgoLexer splits the text into
 * tokens, VgoParser builds nodes under the FILE root type, and VgoFile wraps the result. Line
 * comments and strings are marked so that the platform treats them as comments and string
 * literals.
 */
package com.selradex.vgo.mod.parser;

import com.selradex.vgo.mod.VgoLanguage;
import com.selradex.vgo.mod.lexer.VgoLexer;
import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public class VgoParserDefinition implements ParserDefinition {
  /**
   * The root node type: VgoFile passes it both to its superclass and to the parser, so all three
   * refer to this one instance.
   */
  public static final IFileElementType FILE = new IFileElementType(VgoLanguage.INSTANCE);

  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new VgoLexer();
  }

  @Override
  public @NotNull PsiParser createParser(Project project) {
    return new VgoParser();
  }

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    return TokenSet.create(VgoTypes.LINE_COMMENT);
  }

  @Override
  public @NotNull TokenSet getStringLiteralElements() {
    return TokenSet.create(VgoTypes.STRING);
  }

  @Override
  public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new VgoFile(viewProvider);
  }
}
