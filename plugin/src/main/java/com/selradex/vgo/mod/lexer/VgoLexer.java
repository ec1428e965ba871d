/*
 * Lexer without states. Each advance scans one token starting where the previous token ended and
 * chooses the token kind from its first characters. Three offsets and a type describe the current
 * token, and a null type marks the end of input.
 */
package com.selradex.vgo.mod.lexer;

import com.selradex.vgo.mod.psi.VgoTypes;
import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * go.mod tokens: white space (new lines too), `//` comments up to the line end, `(`, `)`, `=>`, quoted strings
 * and identifiers (keywords, module paths, versions: any other run of characters).
 */
public class VgoLexer extends Lexer {
  private CharSequence myBuffer;
  /**
   * myEnd is an exclusive bound, and scanning never reads at or beyond it.
   */
  private int myEnd, myTokenStart, myTokenEnd;
  private IElementType myType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    // Seeding the token end with startOffset makes the first advance begin scanning there.
    myTokenEnd = startOffset;
    advance();
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public void advance() {
    int i = myTokenStart = myTokenEnd;
    if (i >= myEnd) {
      myType = null;
      return;
    }
    char c = myBuffer.charAt(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      myType = TokenType.WHITE_SPACE;
    }
    else if (startsWith(i, "//")) {
      while (i < myEnd && myBuffer.charAt(i) != '\n' && myBuffer.charAt(i) != '\r') i++;
      myType = VgoTypes.LINE_COMMENT;
    }
    else if (c == '(' || c == ')') {
      i++;
      myType = c == '(' ? VgoTypes.LPAREN : VgoTypes.RPAREN;
    }
    else if (startsWith(i, "=>")) {
      i += 2;
      myType = VgoTypes.ARROW;
    }
    else if (c == '"' || c == '`') {
      // The scan ends at the matching quote or at a line break. A backslash skips the next
      // character only in double-quoted strings, so "a\"b" is one token, while backquoted strings
      // have no escapes.
      for (i++; i < myEnd && myBuffer.charAt(i) != c && myBuffer.charAt(i) != '\n'; i++) {
        if (c == '"' && myBuffer.charAt(i) == '\\') i++;
      }
      // Takes in the closing character; the min keeps an unterminated string at the end of input
      // within myEnd.
      i = Math.min(i + 1, myEnd);
      myType = VgoTypes.STRING;
    }
    else {
      // The scan stops before white space, parentheses, quotes, "//" or "=>", so "v1.2.3//x"
      // yields the identifier v1.2.3 followed by a comment.
      while (i < myEnd && !Character.isWhitespace(myBuffer.charAt(i)) && "()\"`".indexOf(myBuffer.charAt(i)) < 0 &&
             !startsWith(i, "//") && !startsWith(i, "=>")) {
        i++;
      }
      myType = VgoTypes.IDENTIFIER;
    }
    myTokenEnd = i;
  }

  private boolean startsWith(int offset, String s) {
    // Checking the length first keeps subSequence within bounds near the end of input.
    return offset + s.length() <= myEnd && s.contentEquals(myBuffer.subSequence(offset, offset + s.length()));
  }
}
