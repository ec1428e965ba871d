/*
 * Turns a range of Go source into tokens one at a time under the platform Lexer contract: start
 * records the buffer and range and scans the first token, advance scans the next, and the getters
 * describe the current token, whose type is null past the end. Each scan tries, in order,
 * whitespace, comments, identifiers and keywords, numbers, quoted strings, raw strings, then
 * operators; anything else becomes a single bad character. No state is carried between tokens, so
 * initialState goes unused.
 */
package com.selradex.lexer;

import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Splits Go source into tokens. Line ends are plain whitespace: the semicolons Go inserts there are no tokens (the
 * parser looks for the line break itself).
 */
public class GoLexer extends Lexer {
  /**
   * An identifier-shaped run is looked up here whole, so "format" stays an identifier while "for"
   * becomes FOR.
   */
  private static final Map<String, IElementType> KEYWORDS = Map.ofEntries(
    Map.entry("break", GoTypes.BREAK), Map.entry("case", GoTypes.CASE), Map.entry("chan", GoTypes.CHAN), Map.entry("const", GoTypes.CONST),
    Map.entry("continue", GoTypes.CONTINUE), Map.entry("default", GoTypes.DEFAULT), Map.entry("defer", GoTypes.DEFER),
    Map.entry("else", GoTypes.ELSE), Map.entry("fallthrough", GoTypes.FALLTHROUGH), Map.entry("for", GoTypes.FOR), Map.entry("func", GoTypes.FUNC),
    Map.entry("go", GoTypes.GO), Map.entry("goto", GoTypes.GOTO), Map.entry("if", GoTypes.IF), Map.entry("import", GoTypes.IMPORT),
    Map.entry("interface", GoTypes.INTERFACE), Map.entry("map", GoTypes.MAP), Map.entry("package", GoTypes.PACKAGE), Map.entry("range", GoTypes.RANGE),
    Map.entry("return", GoTypes.RETURN), Map.entry("select", GoTypes.SELECT), Map.entry("struct", GoTypes.STRUCT), Map.entry("switch", GoTypes.SWITCH),
    Map.entry("type", GoTypes.TYPE_), Map.entry("var", GoTypes.VAR));
  // longest first
  private static final Object[] OPERATORS = {
    "&^=", GoTypes.BIT_CLEAR_ASSIGN, "<<=", GoTypes.SHIFT_LEFT_ASSIGN, ">>=", GoTypes.SHIFT_RIGHT_ASSIGN, "...", GoTypes.TRIPLE_DOT,
    "&^", GoTypes.BIT_CLEAR, "<<", GoTypes.SHIFT_LEFT, ">>", GoTypes.SHIFT_RIGHT, "<-", GoTypes.SEND_CHANNEL, "<=", GoTypes.LESS_OR_EQUAL,
    ">=", GoTypes.GREATER_OR_EQUAL, "==", GoTypes.EQ, "!=", GoTypes.NOT_EQ, "&&", GoTypes.COND_AND, "||", GoTypes.COND_OR,
    "++", GoTypes.PLUS_PLUS, "--", GoTypes.MINUS_MINUS, "+=", GoTypes.PLUS_ASSIGN, "-=", GoTypes.MINUS_ASSIGN, "*=", GoTypes.MUL_ASSIGN,
    "/=", GoTypes.QUOTIENT_ASSIGN, "%=", GoTypes.REMAINDER_ASSIGN, "&=", GoTypes.BIT_AND_ASSIGN, "|=", GoTypes.BIT_OR_ASSIGN,
    "^=", GoTypes.BIT_XOR_ASSIGN, ":=", GoTypes.VAR_ASSIGN,
    "{", GoTypes.LBRACE, "}", GoTypes.RBRACE, "[", GoTypes.LBRACK, "]", GoTypes.RBRACK, "(", GoTypes.LPAREN, ")", GoTypes.RPAREN,
    ":", GoTypes.COLON, ";", GoTypes.SEMICOLON, ",", GoTypes.COMMA, "=", GoTypes.ASSIGN, "!", GoTypes.NOT, "+", GoTypes.PLUS,
    "-", GoTypes.MINUS, "|", GoTypes.BIT_OR, "&", GoTypes.BIT_AND, "<", GoTypes.LESS, ">", GoTypes.GREATER, "^", GoTypes.BIT_XOR,
    "*", GoTypes.MUL, "/", GoTypes.QUOTIENT, "%", GoTypes.REMAINDER, ".", GoTypes.DOT, "~", GoTypes.TILDE};

  private CharSequence myBuffer;
  /**
   * myStart and myPos bound the current token; myPos is also where the next scan begins, and myEnd
   * is the exclusive end of the range.
   */
  private int myEnd, myStart, myPos;
  private IElementType myType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myPos = startOffset;
    advance();
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myType;
  }

  @Override
  public int getTokenStart() {
    return myStart;
  }

  @Override
  public int getTokenEnd() {
    return myPos;
  }

  @Override
  public void advance() {
    myStart = myPos;
    // Past the range the type becomes null, which tells the caller that tokens have run out.
    myType = myPos < myEnd ? scan() : null;
  }

  private char at(int i) {
    // Reads past myEnd as '\0', so lookahead such as at(myPos + 1) stays within the range and
    // cannot throw.
    return i < myEnd ? myBuffer.charAt(i) : '\0';
  }

  private IElementType scan() {
    char c = at(myPos);
    if (Character.isWhitespace(c)) {
      while (myPos < myEnd && Character.isWhitespace(at(myPos))) myPos++;
      return TokenType.WHITE_SPACE;
    }
    // A line comment stops before its '\n', leaving the line break in the following whitespace
    // token.
    if (c == '/' && at(myPos + 1) == '/') {
      while (myPos < myEnd && at(myPos) != '\n') myPos++;
      return GoParserDefinition.Lazy.LINE_COMMENT;
    }
    if (c == '/' && at(myPos + 1) == '*') {
      myPos += 2;
      while (myPos < myEnd && !(at(myPos) == '*' && at(myPos + 1) == '/')) myPos++;
      myPos = Math.min(myPos + 2, myEnd);
      return GoParserDefinition.Lazy.MULTILINE_COMMENT;
    }
    if (Character.isLetter(c) || c == '_') {
      while (myPos < myEnd && (Character.isLetterOrDigit(at(myPos)) || at(myPos) == '_')) myPos++;
      IElementType keyword = KEYWORDS.get(myBuffer.subSequence(myStart, myPos).toString());
      return keyword != null ? keyword : GoTypes.IDENTIFIER;
    }
    // A leading '.' starts a number only when a digit follows, so ".5" is a FLOAT while "x.y"
    // gives DOT.
    if (Character.isDigit(c) || c == '.' && Character.isDigit(at(myPos + 1))) return number();
    if (c == '"' || c == '\'') {
      // In the loop below a backslash skips the next character, so an escaped quote does not end
      // the literal; a line break ends an unterminated literal without being consumed.
      myPos++;
      while (myPos < myEnd && at(myPos) != c && at(myPos) != '\n') myPos += at(myPos) == '\\' ? 2 : 1;
      if (at(myPos) == c) myPos++;
      // An escape as the last character can step myPos past myEnd; min brings it back.
      myPos = Math.min(myPos, myEnd);
      return c == '"' ? GoTypes.STRING : GoTypes.CHAR;
    }
    if (c == '`') {
      myPos++;
      while (myPos < myEnd && at(myPos) != '`') myPos++;
      // Raw strings may span lines and have no escapes; the closing backquote is included, or the
      // token runs to myEnd if there is none.
      myPos = Math.min(myPos + 1, myEnd);
      return GoTypes.RAW_STRING;
    }
    // OPERATORS pairs each text with its type and the first match wins, so "<<=" must come before
    // "<<" and "<".
    for (int i = 0; i < OPERATORS.length; i += 2) {
      String op = (String)OPERATORS[i];
      if (myPos + op.length() <= myEnd && op.contentEquals(myBuffer.subSequence(myPos, myPos + op.length()))) {
        myPos += op.length();
        return (IElementType)OPERATORS[i + 1];
      }
    }
    // No rule matched: one character is consumed so scanning always moves forward.
    myPos++;
    return TokenType.BAD_CHARACTER;
  }

  private IElementType number() {
    // The 0x, 0b and 0o prefixes are skipped together; after them the loop accepts digits, '_'
    // and, for hex, a-f.
    boolean hex = at(myPos) == '0' && (at(myPos + 1) == 'x' || at(myPos + 1) == 'X');
    boolean isFloat = false;
    if (hex || at(myPos) == '0' && "bBoO".indexOf(at(myPos + 1)) >= 0) myPos += 2;
    while (myPos < myEnd) {
      char c = at(myPos);
      // '.' marks a float; the exponent letter is p/P for hex and e/E otherwise, and a sign right
      // after it belongs to the number, so "1e-3" and "0x1p4" are FLOAT.
      if (c == '.') isFloat = true;
      else if (hex ? c == 'p' || c == 'P' : c == 'e' || c == 'E') {
        isFloat = true;
        if (at(myPos + 1) == '+' || at(myPos + 1) == '-') myPos++;
      }
      else if (!(Character.isDigit(c) || c == '_' || hex && "abcdefABCDEF".indexOf(c) >= 0)) break;
      myPos++;
    }
    // A trailing 'i' makes any number IMAGINARY, as in "2i" or "1.5i".
    if (at(myPos) == 'i') {
      myPos++;
      return GoTypes.IMAGINARY;
    }
    return isFloat ? GoTypes.FLOAT : GoTypes.INT;
  }
}
