package com.selradex.vgo.mod.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import static com.selradex.vgo.mod.psi.VgoTypes.*;

/**
 * go.mod: one directive a line, `keyword item` or `keyword (` with one item a line up to `)`. Items of require are
 * module specs (`path [version]`), items of replace are replacements (`spec => spec`); the items of other directives
 * stay plain tokens.
 */
public class VgoParser implements PsiParser {
  @Override
  public @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    new Parsing(builder).file();
    file.done(root);
    return builder.getTreeBuilt();
  }

  private static final class Parsing {
    private final PsiBuilder b;
    private int myLastEnd;

    Parsing(@NotNull PsiBuilder builder) {
      b = builder;
    }

    void file() {
      while (!b.eof()) {
        if (b.getTokenType() == IDENTIFIER) directive();
        else errorToLineEnd("directive expected", false);
        if (!newLine()) errorToLineEnd("new line expected", false);
      }
    }

    private void directive() {
      PsiBuilder.Marker directive = b.mark();
      String keyword = b.getTokenText();
      IElementType type = "require".equals(keyword) ? REQUIRE_DIRECTIVE : "replace".equals(keyword) ? REPLACE_DIRECTIVE : DIRECTIVE;
      advance();
      if (!newLine() && b.getTokenType() == LPAREN) {
        advance();
        if (!newLine()) errorToLineEnd("new line expected", true);
        while (!b.eof() && b.getTokenType() != RPAREN) {
          int start = b.getCurrentOffset();
          item(type);
          if (!newLine() && b.getTokenType() != RPAREN || b.getCurrentOffset() == start) errorToLineEnd("new line expected", true);
        }
        if (b.getTokenType() == RPAREN) advance();
        else b.error(") expected");
      }
      else if (!newLine()) item(type);
      else if (type != DIRECTIVE) b.error("module path expected");
      directive.done(type);
    }

    private void item(@NotNull IElementType directive) {
      if (directive == REQUIRE_DIRECTIVE) spec();
      else if (directive == REPLACE_DIRECTIVE) replacement();
      else do advance(); while (!newLine() && b.getTokenType() != RPAREN);
    }

    private void spec() {
      if (b.getTokenType() != IDENTIFIER && b.getTokenType() != STRING) {
        b.error("module path expected");
        return;
      }
      PsiBuilder.Marker spec = b.mark();
      advance();
      if (!newLine() && (b.getTokenType() == IDENTIFIER || b.getTokenType() == STRING)) advance();
      spec.done(MODULE_SPEC);
    }

    private void replacement() {
      PsiBuilder.Marker replacement = b.mark();
      spec();
      if (!newLine() && b.getTokenType() == ARROW) {
        advance();
        if (!newLine()) spec();
        else b.error("module path expected");
      }
      else b.error("=> expected");
      replacement.done(REPLACEMENT);
    }

    /** Marks the tokens up to the line end (at least one) as an error. */
    private void errorToLineEnd(@NotNull String message, boolean stopAtRparen) {
      PsiBuilder.Marker error = b.mark();
      do advance(); while (!newLine() && !(stopAtRparen && b.getTokenType() == RPAREN));
      error.error(message);
    }

    /** Between the last token taken and the current one there is a line break (true at the start of the text). */
    private boolean newLine() {
      return b.eof() || myLastEnd == 0 || b.getOriginalText().subSequence(myLastEnd, b.getCurrentOffset()).toString().indexOf('\n') >= 0;
    }

    private void advance() {
      String text = b.getTokenText();
      myLastEnd = b.getCurrentOffset() + (text != null ? text.length() : 0);
      b.advanceLexer();
    }
  }
}
