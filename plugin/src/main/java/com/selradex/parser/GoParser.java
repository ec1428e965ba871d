/*
 * Builds the Go PSI tree from the token stream by recursive descent: parse creates a Run over the
 * PsiBuilder and calls file, which reads the package clause, the leading imports and then the
 * top-level declarations, descending into types, statements and expressions. The lexer emits no
 * tokens for implicit semicolons, so Run inspects the raw whitespace and comment tokens around the
 * current position to find line breaks. Run shares three fields among its methods: exprLev, which
 * decides whether a '{' after a type name opens a composite literal, and two flags used to spot a
 * type switch guard. Stray tokens are wrapped in error elements, which consume them, so the loops
 * that check for an unchanged offset keep moving.
 */
package com.selradex.parser;

import com.selradex.GoParserDefinition;
import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.GoTypes.*;

/**
 * A recursive-descent parser of Go. A statement ends at an explicit {@code ;}, at a line break, or before a closing
 * {@code )} or {@code }}. Syntax errors become error elements described as {@code <X> expected, got '<text>'}.
 */
public class GoParser implements PsiParser {
  /**
   * Tokens that turn an expression list into an assignment in simpleStatement; ':=' is absent
   * because it is found by lookahead before any expression is parsed.
   */
  private static final TokenSet ASSIGN_OPS = TokenSet.create(ASSIGN, PLUS_ASSIGN, MINUS_ASSIGN, MUL_ASSIGN, QUOTIENT_ASSIGN, REMAINDER_ASSIGN,
    BIT_AND_ASSIGN, BIT_OR_ASSIGN, BIT_XOR_ASSIGN, BIT_CLEAR_ASSIGN, SHIFT_LEFT_ASSIGN, SHIFT_RIGHT_ASSIGN);
  /**
   * Prefix operators; '<-' is a receive here, but "<-chan" is sent on to primary as a channel
   * type.
   */
  private static final TokenSet UNARY_OPS = TokenSet.create(PLUS, MINUS, NOT, BIT_XOR, MUL, BIT_AND, SEND_CHANNEL);
  /**
   * STRING and RAW_STRING are checked alongside these in operand because they get STRING_LITERAL
   * instead of LITERAL.
   */
  private static final TokenSet LITERALS = TokenSet.create(INT, FLOAT, IMAGINARY, CHAR);
  /**
   * signature uses these to decide whether a single unparenthesized result type follows the
   * parameters.
   */
  private static final TokenSet TYPE_START = TokenSet.create(IDENTIFIER, MUL, LPAREN, LBRACK, MAP, CHAN, FUNC, STRUCT, INTERFACE, SEND_CHANNEL);
  /**
   * After '[' and an identifier in a type spec, one of these means type parameters: "type T[K
   * comparable]" has an identifier next, while "type A [N]int" has ']' and stays an array.
   */
  private static final TokenSet TYPE_PARAMETER_NEXT = TokenSet.create(IDENTIFIER, COMMA, TILDE, LBRACK, MAP, CHAN, FUNC, STRUCT, INTERFACE);
  /**
   * file skips bad tokens until one of these starts a new line.
   */
  private static final TokenSet DECLARATION_START = TokenSet.create(FUNC, VAR, CONST, TYPE_, IMPORT);
  private static final TokenSet CASE_END = TokenSet.create(CASE, DEFAULT, RBRACE);
  /**
   * Kinds a Simple can carry: EXPRESSION for a lone expression that can serve as a condition or
   * tag, OTHER for any other simple statement, RANGE_CLAUSE_KIND for a range clause, GUARD for a
   * type switch guard.
   */
  private static final int EXPRESSION = 0, OTHER = 1, RANGE_CLAUSE_KIND = 2, GUARD = 3;

  @Override
  public @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    new Run(builder).file(root);
    return builder.getTreeBuilt();
  }

  /**
   * Headers keep the marker so that a lone expression can be unwrapped by dropping its
   * SIMPLE_STATEMENT marker.
   */
  private record Simple(@NotNull PsiBuilder.Marker marker, int kind) {
  }

  /**
   * A new Run is made for each parse call, so its fields start fresh for every file.
   */
  private static final class Run {
    private final PsiBuilder b;
    /**
     * 0 in a block or literal value, -1 in an if, for or switch header, raised by one inside
     * brackets and parentheses. A '{' after a type name opens a composite literal only when this
     * is at least 0, so in "if v == T {" the brace opens the body, while in "if v == (T{}) {" the
     * parentheses raise it to 0 and the literal is allowed.
     */
    private int exprLev;
    /**
     * Set by primary on meeting ".(type)"; switchHeaderPart clears it before a trial parse and
     * reads it afterwards.
     */
    private boolean typeGuardSeen;
    /**
     * When set, primary stops before ".(type)" so that switchHeaderPart can match those tokens
     * itself.
     */
    private boolean stopAtTypeGuard;

    Run(PsiBuilder builder) {
      b = builder;
    }

    // tokens

    private boolean at(IElementType type) {
      return b.getTokenType() == type;
    }

    private boolean consume(IElementType type) {
      if (!at(type)) return false;
      b.advanceLexer();
      return true;
    }

    private void expect(IElementType type, String what) {
      // Nothing is consumed on failure, so parsing goes on at the same token.
      if (!consume(type)) error(what);
    }

    private String got() {
      // With "identifier" the full message reads "identifier expected, got 'x'".
      return b.eof() ? " expected, unexpected end of file" : " expected, got '" + b.getTokenText() + "'";
    }

    private void error(String expected) {
      // b.error adds an empty error element at the current position without consuming anything.
      b.error(expected + got());
    }

    /** Wraps the current token in an error element. */
    private void errorToken(String expected) {
      // The marker is set before advancing so the error element covers exactly the one bad token;
      // consuming it also gets loops past a token they would otherwise see again.
      PsiBuilder.Marker m = b.mark();
      String message = expected + got();
      b.advanceLexer();
      m.error(message);
    }

    private boolean hidden(@Nullable IElementType t) {
      // Whitespace and comments are the tokens PsiBuilder skips, and only these are searched for
      // line breaks.
      return t == TokenType.WHITE_SPACE || GoParserDefinition.Lazy.COMMENTS.contains(t);
    }

    private boolean rawHasNewLine(int i) {
      // A raw token's text runs from its start to the start of the next raw token.
      return b.getOriginalText().subSequence(b.rawTokenTypeStart(i), b.rawTokenTypeStart(i + 1)).toString().indexOf('\n') >= 0;
    }

    /** Whether a line break separates the current token from the previous one. */
    private boolean newLine() {
      // Walks back over the hidden tokens just before the current one; a '\n' in any of them,
      // including inside a multi-line block comment, counts.
      for (int i = -1; hidden(b.rawLookup(i)); i--) {
        if (rawHasNewLine(i)) return true;
      }
      return false;
    }

    /** Whether a line break (or the end) comes before the token that many steps ahead. */
    private boolean newLineBefore(int steps) {
      // Hidden tokens set the flag and each visible token before the target clears it. Example:
      // for "a int\n}" with the current token at "a", steps 1 reaches "int" after whitespace
      // without '\n', so the result is false.
      boolean newLine = false;
      int seen = 0;
      for (int i = 1; b.rawLookup(i) != null; i++) {
        if (hidden(b.rawLookup(i))) newLine |= rawHasNewLine(i);
        else if (++seen == steps) return newLine;
        else newLine = false;
      }
      // Running out of tokens counts as a line break.
      return true;
    }

    /** The steps ahead to the bracket closing the one that many steps ahead. */
    private int closing(int steps) {
      // Depth counts from the opening bracket at lookAhead(steps) and the index where it falls
      // back to 0 is returned. Example: for "T [int] x" with '[' at 1, the result is 3; an
      // unclosed bracket gives the index where tokens run out.
      for (int depth = 0; b.lookAhead(steps) != null; steps++) {
        IElementType t = b.lookAhead(steps);
        depth += t == LBRACK || t == LPAREN || t == LBRACE ? 1 : t == RBRACK || t == RPAREN || t == RBRACE ? -1 : 0;
        if (depth == 0) return steps;
      }
      return steps;
    }

    private boolean terminated() {
      // Closing brackets end a statement without being consumed, so one-line forms such as "func
      // f() { return }" parse.
      return b.eof() || at(SEMICOLON) || at(RBRACE) || at(RPAREN) || newLine();
    }

    /** The end of a statement or declaration: an explicit ';' (kept as a leaf), a line break or a closing bracket. */
    private void end() {
      // Only a ';' is consumed here; every other terminator is left for the caller.
      if (consume(SEMICOLON) || terminated()) return;
      // The first extra token becomes its own error, and if the line still goes on, the rest up to
      // the next terminator is wrapped in one more error element.
      errorToken("';' or newline");
      if (terminated()) return;
      PsiBuilder.Marker m = b.mark();
      String message = "';' or newline" + got();
      while (!terminated()) b.advanceLexer();
      m.error(message);
    }

    // declarations

    void file(IElementType root) {
      PsiBuilder.Marker file = b.mark();
      if (at(PACKAGE)) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        expect(IDENTIFIER, "identifier");
        m.done(PACKAGE_CLAUSE);
        end();
      }
      else {
        // A file with no package clause gets an error, but imports and declarations are still
        // parsed.
        error("'package'");
      }
      // Leading imports are collected under one IMPORT_LIST; an import that appears among later
      // declarations is parsed on its own, outside the list.
      if (at(IMPORT)) {
        PsiBuilder.Marker list = b.mark();
        while (at(IMPORT)) {
          importDeclaration();
          end();
        }
        list.done(IMPORT_LIST);
      }
      while (!b.eof()) {
        if (at(IMPORT)) importDeclaration();
        else if (!declaration()) {
          PsiBuilder.Marker m = b.mark();
          String message = "'func', 'var', 'const' or 'type'" + got();
          // Recovery skips at least one token and then everything up to a declaration keyword that
          // starts a line, all in one error element; continue skips end() because the skipped text
          // already stops at a line start.
          do b.advanceLexer();
          while (!b.eof() && !(newLine() && DECLARATION_START.contains(b.getTokenType())));
          m.error(message);
          continue;
        }
        end();
      }
      file.done(root);
    }

    private void importDeclaration() {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      group(this::importSpec);
      m.done(IMPORT_DECLARATION);
    }

    /** One spec, or a parenthesized group of specs each ended like a statement. */
    private void group(Runnable spec) {
      // Without '(' the single spec is parsed and the caller ends it.
      if (!consume(LPAREN)) {
        spec.run();
        return;
      }
      while (!at(RPAREN) && !b.eof()) {
        int offset = b.getCurrentOffset();
        spec.run();
        // A spec that consumed nothing would repeat forever, so its token is made an error, which
        // moves past it.
        if (b.getCurrentOffset() == offset) errorToken("declaration");
        else end();
      }
      expect(RPAREN, "')'");
    }

    private void importSpec() {
      PsiBuilder.Marker m = b.mark();
      // An optional package name or '.' comes before the path, as in import f "fmt" or import .
      // "fmt".
      if (!consume(IDENTIFIER)) consume(DOT);
      if (at(STRING) || at(RAW_STRING)) {
        PsiBuilder.Marker s = b.mark();
        b.advanceLexer();
        s.done(IMPORT_STRING);
      }
      else {
        error("import path");
      }
      m.done(IMPORT_SPEC);
    }

    private boolean declaration() {
      if (at(FUNC)) function();
      else if (at(VAR) || at(CONST)) varOrConst();
      else if (at(TYPE_)) typeDeclaration();
      else return false;
      return true;
    }

    private void varOrConst() {
      boolean isVar = at(VAR);
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      group(() -> {
        PsiBuilder.Marker spec = b.mark();
        definitions(isVar ? VAR_DEFINITION : CONST_DEFINITION);
        // A type is read unless '=' or the end of the spec follows, so "var x int", "var x = 1"
        // and "const ( A )" are all accepted.
        if (!at(ASSIGN) && !terminated()) type("type");
        if (consume(ASSIGN)) expressionList();
        spec.done(isVar ? VAR_SPEC : CONST_SPEC);
      });
      m.done(isVar ? VAR_DECLARATION : CONST_DECLARATION);
    }

    private void definitions(IElementType type) {
      do {
        PsiBuilder.Marker d = b.mark();
        // The marker is dropped so no empty definition is built, and the name list stops.
        if (!consume(IDENTIFIER)) {
          d.drop();
          error("identifier");
          return;
        }
        d.done(type);
      }
      while (consume(COMMA));
    }

    private void typeDeclaration() {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      group(() -> {
        PsiBuilder.Marker spec = b.mark();
        PsiBuilder.Marker specType = b.mark();
        expect(IDENTIFIER, "identifier");
        if (at(LBRACK) && b.lookAhead(1) == IDENTIFIER && TYPE_PARAMETER_NEXT.contains(b.lookAhead(2))) {
          typeParameters();
        }
        // An optional '=' makes the spec an alias, "type A = B"; only the '=' token inside
        // SPEC_TYPE records it.
        consume(ASSIGN);
        type("type");
        specType.done(SPEC_TYPE);
        spec.done(TYPE_SPEC);
      });
      m.done(TYPE_DECLARATION);
    }

    private void typeParameters() {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      while (at(IDENTIFIER)) {
        PsiBuilder.Marker d = b.mark();
        definitions(TYPE_PARAM_DEFINITION);
        // Each group of names shares one constraint, as in [K, V any]; the loop then goes on for
        // [K comparable, V any].
        constraint();
        d.done(TYPE_PARAMETER_DECLARATION);
        if (!consume(COMMA)) break;
      }
      expect(RBRACK, "']'");
      m.done(TYPE_PARAMETERS);
    }

    /** A type, or a union of terms such as {@code ~int | string}. */
    private void constraint() {
      // A single plain type is left unwrapped; a leading '~' or any '|' makes a UNION_TYPE, so
      // "~int" and "int | string" are unions while "int" is just a type.
      PsiBuilder.Marker union = b.mark();
      boolean tilde = consume(TILDE);
      type("type");
      boolean several = false;
      while (consume(BIT_OR)) {
        several = true;
        consume(TILDE);
        type("type");
      }
      if (tilde || several) union.done(UNION_TYPE);
      else union.drop();
    }

    private void function() {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      // A '(' right after 'func' opens a receiver, making the declaration a method.
      boolean method = at(LPAREN);
      if (method) receiver();
      expect(IDENTIFIER, "identifier");
      if (at(LBRACK)) typeParameters();
      signature();
      // The body is optional: a declaration without '{' gets no BLOCK.
      if (at(LBRACE)) block();
      m.done(method ? METHOD_DECLARATION : FUNCTION_DECLARATION);
    }

    private void receiver() {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      IElementType next = b.lookAhead(1);
      // The identifier is skipped as the receiver name unless ')', '.' or '[' follows, which mark
      // it as the type itself: in "(s *S)" s is skipped, in "(S)", "(pkg.S)" and "(S[K])" it is
      // the type.
      if (at(IDENTIFIER) && next != RPAREN && next != DOT && next != LBRACK) b.advanceLexer();
      type("type");
      expect(RPAREN, "')'");
      m.done(RECEIVER);
    }

    private void signature() {
      PsiBuilder.Marker m = b.mark();
      parameters();
      // A result follows if parenthesized, or if a type starts on the same line; in a struct field
      // "F func()\n G int" the next line's G is thus not taken as F's result.
      if (at(LPAREN) || !newLine() && TYPE_START.contains(b.getTokenType())) {
        PsiBuilder.Marker result = b.mark();
        if (at(LPAREN)) parameters();
        else type("type");
        result.done(RESULT);
      }
      m.done(SIGNATURE);
    }

    private void parameters() {
      PsiBuilder.Marker m = b.mark();
      // The PARAMETERS element is closed even when '(' is missing, so the SIGNATURE always has
      // one.
      if (!consume(LPAREN)) {
        error("'('");
        m.done(PARAMETERS);
        return;
      }
      // Named or unnamed is settled once for the whole list by lookahead, because "func(a, b int)"
      // and "func(a, b)" begin alike.
      boolean named = namedParameters();
      while (!at(RPAREN) && !b.eof()) {
        int offset = b.getCurrentOffset();
        PsiBuilder.Marker d = b.mark();
        if (named) {
          // In a named list definitions reads "a, b" before their shared type; in an unnamed list
          // each item is just a type.
          definitions(PARAM_DEFINITION);
        }
        // An optional '...' before the type, as in "args ...string".
        consume(TRIPLE_DOT);
        type("type");
        d.done(PARAMETER_DECLARATION);
        // An item that consumed nothing is made an error so the loop moves on.
        if (b.getCurrentOffset() == offset) errorToken("parameter");
        if (!consume(COMMA)) break;
      }
      expect(RPAREN, "')'");
      m.done(PARAMETERS);
    }

    /** Whether some parameter in the list is written with a name (then all are, in Go). */
    private boolean namedParameters() {
      // Scans ahead to the list's ')' at bracket depth 0, looking only at each item's first token.
      int depth = 0;
      boolean itemStart = true;
      for (int i = 0; ; i++) {
        IElementType t = b.lookAhead(i);
        // Reaching the closing ')' or running out of tokens without finding a name means every
        // item is a type.
        if (t == null || depth == 0 && t == RPAREN) return false;
        // An identifier followed by anything but ',', ')' or '.' is a name, as in "a int";
        // followed by '[' it is a name when "[]" follows ("a []int") or a type starts after the
        // matching ']' ("a [4]int"), while "T[int]" followed by ',' or ')' is a generic type.
        if (itemStart && t == IDENTIFIER) {
          int j = i + 1;
          if (b.lookAhead(j) == LBRACK) {
            if (b.lookAhead(i + 2) == RBRACK || TYPE_START.contains(b.lookAhead(closing(j) + 1))) return true;
          }
          else if (b.lookAhead(j) != COMMA && b.lookAhead(j) != RPAREN && b.lookAhead(j) != DOT) {
            return true;
          }
        }
        // Only a top-level comma starts a new item, so identifiers inside nested brackets, such as
        // in "func(x int)" types, are not counted.
        itemStart = depth == 0 && t == COMMA;
        if (t == LPAREN || t == LBRACK || t == LBRACE) depth++;
        if (t == RPAREN || t == RBRACK || t == RBRACE) depth--;
      }
    }

    // types

    private @Nullable PsiBuilder.Marker type(String expected) {
      // type reports an error when nothing type-like starts here; typeOrNull is the silent form
      // used where an expression may stand instead.
      PsiBuilder.Marker m = typeOrNull();
      if (m == null) error(expected);
      return m;
    }

    private @Nullable PsiBuilder.Marker typeOrNull() {
      IElementType t = b.getTokenType();
      if (t == IDENTIFIER) return typeName();
      PsiBuilder.Marker m = b.mark();
      IElementType result;
      if (t == MUL) {
        b.advanceLexer();
        type("type");
        result = POINTER_TYPE;
      }
      else if (t == LPAREN) {
        b.advanceLexer();
        type("type");
        expect(RPAREN, "')'");
        result = PAR_TYPE;
      }
      else if (t == LBRACK) {
        b.advanceLexer();
        // "[]T" is a slice; otherwise the length is '...' or an expression, parsed with exprLev
        // raised so a '{' inside it may open a composite literal even in a header.
        if (!consume(RBRACK)) {
          if (!consume(TRIPLE_DOT)) {
            exprLev++;
            expression();
            exprLev--;
          }
          expect(RBRACK, "']'");
        }
        type("type");
        result = ARRAY_OR_SLICE_TYPE;
      }
      else if (t == MAP) {
        b.advanceLexer();
        expect(LBRACK, "'['");
        type("type");
        expect(RBRACK, "']'");
        type("type");
        result = MAP_TYPE;
      }
      else if (t == CHAN || t == SEND_CHANNEL) {
        b.advanceLexer();
        // "chan<- T" is send-only and "<-chan T" receive-only; a '<-' not followed by 'chan' is an
        // error.
        if (t == CHAN) consume(SEND_CHANNEL);
        else if (!consume(CHAN)) error("chan");
        type("type");
        result = CHANNEL_TYPE;
      }
      else if (t == FUNC) {
        b.advanceLexer();
        signature();
        result = FUNCTION_TYPE;
      }
      else if (t == STRUCT) {
        b.advanceLexer();
        body(this::fieldDeclaration);
        result = STRUCT_TYPE;
      }
      else if (t == INTERFACE) {
        b.advanceLexer();
        body(this::methodSpec);
        result = INTERFACE_TYPE;
      }
      else {
        // Nothing was consumed, so callers can try an expression or report the token.
        m.drop();
        return null;
      }
      m.done(result);
      return m;
    }

    /** {@code T}, {@code pkg.T}, with type arguments {@code T[int]}. */
    private PsiBuilder.Marker typeName() {
      PsiBuilder.Marker m = b.mark();
      PsiBuilder.Marker ref = b.mark();
      b.advanceLexer();
      ref.done(TYPE_REFERENCE_EXPRESSION);
      // precede wraps the first reference, so "pkg.T" becomes a reference whose child is the "pkg"
      // reference.
      if (at(DOT) && b.lookAhead(1) == IDENTIFIER) {
        ref = ref.precede();
        b.advanceLexer();
        b.advanceLexer();
        ref.done(TYPE_REFERENCE_EXPRESSION);
      }
      // '[' starts type arguments only on the same line and not as "[]"; a trailing comma before
      // ']' is accepted because the loop stops when ']' follows it.
      if (at(LBRACK) && !newLine() && b.lookAhead(1) != RBRACK) {
        PsiBuilder.Marker args = b.mark();
        b.advanceLexer();
        do type("type");
        while (consume(COMMA) && !at(RBRACK));
        expect(RBRACK, "']'");
        args.done(TYPE_ARGUMENTS);
      }
      m.done(TYPE);
      if (at(SEND_CHANNEL) && !newLine()) errorToken("';' or newline");
      return m;
    }

    /** A braced list of members, each ended like a statement. */
    private void body(Runnable member) {
      expect(LBRACE, "'{'");
      while (!at(RBRACE) && !b.eof()) {
        int offset = b.getCurrentOffset();
        member.run();
        // A member that consumed nothing becomes an error token, so the loop moves on.
        if (b.getCurrentOffset() == offset) errorToken("'}'");
        else end();
      }
      expect(RBRACE, "'}'");
    }

    private void fieldDeclaration() {
      PsiBuilder.Marker m = b.mark();
      // end is the lookahead index just past the name, skipping a bracketed argument list: for
      // "List[int]" it points after ']', for "a int" at "int".
      int end = b.lookAhead(1) == LBRACK ? closing(1) + 1 : 1;
      IElementType next = b.lookAhead(end);
      // A field is embedded when it starts with '*' or its name is followed by '.', by the end of
      // the line, ';', '}' or directly by a tag; otherwise it is a name list and a type. Example:
      // "io.Reader" and "Base `json:\"b\"`" are embedded, "a, b int" is not.
      if (at(MUL) || at(IDENTIFIER) && (b.lookAhead(1) == DOT || next == SEMICOLON || next == RBRACE || next == STRING || next == RAW_STRING || newLineBefore(end))) {
        PsiBuilder.Marker anonymous = b.mark();
        type("type");
        anonymous.done(ANONYMOUS_FIELD_DEFINITION);
      }
      else if (at(IDENTIFIER)) {
        definitions(FIELD_DEFINITION);
        type("type");
      }
      else {
        // Not a field start: nothing is built and body reports the token.
        m.drop();
        return;
      }
      // An optional tag string after the field.
      if (!consume(STRING)) consume(RAW_STRING);
      m.done(FIELD_DECLARATION);
    }

    private void methodSpec() {
      PsiBuilder.Marker m = b.mark();
      // "Name(" is a method; anything else type-like is an embedded interface or a union such as
      // "~int | ~string".
      if (at(IDENTIFIER) && b.lookAhead(1) == LPAREN) {
        b.advanceLexer();
        signature();
      }
      else if (at(TILDE) || TYPE_START.contains(b.getTokenType())) {
        constraint();
      }
      else {
        m.drop();
        return;
      }
      m.done(METHOD_SPEC);
    }

    // statements

    private void block() {
      PsiBuilder.Marker m = b.mark();
      expect(LBRACE, "'{'");
      // A block resets exprLev to 0 so composite literals work in its body even inside a header,
      // as in "if func() bool { return T{} == v }() {"; the outer level comes back afterwards.
      int lev = exprLev;
      exprLev = 0;
      statements(RBRACE);
      exprLev = lev;
      expect(RBRACE, "'}'");
      m.done(BLOCK);
    }

    /** Statements up to a closing brace (or, in a case clause, the next case). */
    private void statements(IElementType until) {
      while (!b.eof() && !at(RBRACE) && !(until == CASE && CASE_END.contains(b.getTokenType()))) {
        // Empty statements made of a bare ';' are skipped.
        if (consume(SEMICOLON)) continue;
        if (!statement()) {
          // A token that starts no statement is made an error so the loop moves on.
          errorToken("statement");
          continue;
        }
        // A statement followed by a terminator, or in a case clause by the next case, needs no
        // end(); otherwise end() reports the extra tokens.
        if (!consume(SEMICOLON) && !terminated() && !(until == CASE && CASE_END.contains(b.getTokenType()))) end();
      }
    }

    private boolean statement() {
      IElementType t = b.getTokenType();
      PsiBuilder.Marker m = b.mark();
      if (t == VAR || t == CONST || t == TYPE_) {
        if (t == TYPE_) typeDeclaration();
        else varOrConst();
        // Declarations inside a function are wrapped in STATEMENT.
        m.done(STATEMENT);
      }
      else if (t == LBRACE) {
        block();
        m.done(STATEMENT);
      }
      else if (t == RETURN) {
        b.advanceLexer();
        // "return" alone on its line or right before '}' has no result list.
        if (!terminated()) expressionList();
        m.done(RETURN_STATEMENT);
      }
      else if (t == GO || t == DEFER) {
        b.advanceLexer();
        expression("expression");
        m.done(t == GO ? GO_STATEMENT : DEFER_STATEMENT);
      }
      else if (t == BREAK || t == CONTINUE || t == GOTO || t == FALLTHROUGH) {
        b.advanceLexer();
        // A label after break, continue or goto counts only on the same line; fallthrough takes
        // none.
        if (t != FALLTHROUGH && at(IDENTIFIER) && !newLine()) b.advanceLexer();
        m.done(t == BREAK ? BREAK_STATEMENT : t == CONTINUE ? CONTINUE_STATEMENT : t == GOTO ? GOTO_STATEMENT : FALLTHROUGH_STATEMENT);
      }
      else if (t == IDENTIFIER && b.lookAhead(1) == COLON) {
        b.advanceLexer();
        b.advanceLexer();
        // A label may stand right before '}', a case or the end of file with no statement after
        // it.
        if (!at(RBRACE) && !at(CASE) && !at(DEFAULT) && !b.eof()) statement();
        m.done(LABELED_STATEMENT);
      }
      else if (t == IF) {
        // if, for and switch build their own markers, so the wrapper is dropped.
        m.drop();
        ifStatement();
      }
      else if (t == FOR) {
        m.drop();
        forStatement();
      }
      else if (t == SWITCH) {
        m.drop();
        switchStatement();
      }
      else if (t == SELECT) {
        b.advanceLexer();
        expect(LBRACE, "'{'");
        while (!at(RBRACE) && !b.eof()) {
          // Each select case holds one simple statement, a send or a receive, possibly assigned.
          if (at(CASE) || at(DEFAULT)) clause(COMM_CLAUSE, () -> simpleStatement(false));
          else errorToken("'case' or 'default'");
        }
        expect(RBRACE, "'}'");
        m.done(SELECT_STATEMENT);
      }
      else {
        m.drop();
        return simpleStatement(false) != null;
      }
      return true;
    }

    /**
     * {@code a, b := x}, an assignment, {@code x++}, a send, an expression; in a for header also a range clause.
     * Null when no expression starts here.
     */
    private @Nullable Simple simpleStatement(boolean forHeader) {
      PsiBuilder.Marker m = b.mark();
      int i = 0;
      while (b.lookAhead(i) == IDENTIFIER && b.lookAhead(i + 1) == COMMA) i += 2;
      // Looks past "a, b, c" for ':=' before parsing any expression. Example: for "x, y := f()" i
      // moves to 2, where y is followed by VAR_ASSIGN.
      if (b.lookAhead(i) == IDENTIFIER && b.lookAhead(i + 1) == VAR_ASSIGN) {
        PsiBuilder.Marker spec = b.mark();
        definitions(VAR_DEFINITION);
        // Skips the ':='.
        b.advanceLexer();
        // In a for header "k, v := range m" becomes a RANGE_CLAUSE, and the outer marker is
        // dropped since the clause is the whole statement.
        if (forHeader && consume(RANGE)) {
          expression("expression");
          spec.done(RANGE_CLAUSE);
          m.drop();
          return new Simple(spec, RANGE_CLAUSE_KIND);
        }
        expressionList();
        spec.done(SHORT_VAR_DECLARATION);
        m.done(SIMPLE_STATEMENT);
        return new Simple(m, OTHER);
      }
      // "for range ch" has no variables.
      if (forHeader && at(RANGE)) {
        b.advanceLexer();
        expression("expression");
        m.done(RANGE_CLAUSE);
        return new Simple(m, RANGE_CLAUSE_KIND);
      }
      int count = expressionList();
      // Nothing was consumed, so the marker is dropped and the caller can report the token.
      if (count == 0) {
        m.drop();
        return null;
      }
      if (ASSIGN_OPS.contains(b.getTokenType())) {
        b.advanceLexer();
        // "k, v = range m" assigns to existing variables.
        if (forHeader && consume(RANGE)) {
          expression("expression");
          m.done(RANGE_CLAUSE);
          return new Simple(m, RANGE_CLAUSE_KIND);
        }
        if (expressionList() == 0) error("expression");
        m.done(ASSIGNMENT_STATEMENT);
        return new Simple(m, OTHER);
      }
      // Only a single expression with nothing after it keeps kind EXPRESSION; "a, b" alone, "x++"
      // and "ch <- v" are OTHER.
      int kind = count == 1 ? EXPRESSION : OTHER;
      if (consume(PLUS_PLUS) || consume(MINUS_MINUS)) kind = OTHER;
      else if (consume(SEND_CHANNEL)) {
        expression("expression");
        kind = OTHER;
      }
      m.done(SIMPLE_STATEMENT);
      return new Simple(m, kind);
    }

    private void ifStatement() {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      int lev = exprLev;
      // -1 keeps composite literals out of the header so its '{' opens the body.
      exprLev = -1;
      if (at(LBRACE)) {
        error("condition");
      }
      else {
        // With a ';' the first part is an init statement and a condition follows; without one a
        // lone expression is the condition and its SIMPLE_STATEMENT marker is dropped. Example:
        // "if err != nil {" leaves a bare BINARY_EXPR under the if, while "if x := f(); x > 0 {"
        // keeps the init statement.
        Simple init = at(SEMICOLON) ? null : simpleStatement(false);
        if (consume(SEMICOLON)) {
          if (!at(LBRACE)) expression("expression");
        }
        else if (init != null && init.kind == EXPRESSION) {
          init.marker.drop();
        }
      }
      exprLev = lev;
      block();
      if (at(ELSE)) {
        PsiBuilder.Marker e = b.mark();
        b.advanceLexer();
        // "else if" nests another IF_STATEMENT inside the ELSE_STATEMENT.
        if (at(IF)) ifStatement();
        else block();
        e.done(ELSE_STATEMENT);
      }
      m.done(IF_STATEMENT);
    }

    private void forStatement() {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      int lev = exprLev;
      exprLev = -1;
      if (!at(LBRACE)) {
        PsiBuilder.Marker clause = b.mark();
        Simple init = at(SEMICOLON) ? null : simpleStatement(true);
        // A ';' after the first part means the three-part form with each part optional, as in "for
        // ;; {"; a range clause never takes this path.
        if (at(SEMICOLON) && (init == null || init.kind != RANGE_CLAUSE_KIND)) {
          b.advanceLexer();
          if (!at(SEMICOLON)) expression("expression");
          expect(SEMICOLON, "';'");
          if (!at(LBRACE)) simpleStatement(false);
          clause.done(FOR_CLAUSE);
        }
        else {
          clause.drop();
          // Otherwise the header is "for cond {" or a range clause: the FOR_CLAUSE marker is
          // dropped and a lone condition loses its SIMPLE_STATEMENT wrapper, as in if.
          if (init != null && init.kind == EXPRESSION) init.marker.drop();
        }
      }
      exprLev = lev;
      block();
      m.done(FOR_STATEMENT);
    }

    private void switchStatement() {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      int lev = exprLev;
      exprLev = -1;
      int kind = OTHER;
      if (!at(LBRACE)) {
        Simple first = at(SEMICOLON) ? null : switchHeaderPart();
        // The last header part decides the kind: in "switch x := f(); v := x.(type) {" the second
        // part is a GUARD, making a type switch; "switch x := f(); {" gives OTHER, an expression
        // switch.
        kind = first != null ? first.kind : OTHER;
        if (consume(SEMICOLON)) {
          Simple second = at(LBRACE) ? null : switchHeaderPart();
          kind = second != null ? second.kind : OTHER;
          if (kind == EXPRESSION) second.marker.drop();
        }
        else if (kind == EXPRESSION) {
          first.marker.drop();
        }
      }
      exprLev = lev;
      boolean typeSwitch = kind == GUARD;
      expect(LBRACE, "'{'");
      while (!at(RBRACE) && !b.eof()) {
        if (!at(CASE) && !at(DEFAULT)) {
          errorToken("'case' or 'default'");
          continue;
        }
        clause(typeSwitch ? TYPE_CASE_CLAUSE : CASE_CLAUSE, () -> {
          if (typeSwitch) {
            // Type switch cases list types; expression switch cases list expressions.
            do type("type");
            while (consume(COMMA));
          }
          else {
            expressionList();
          }
        });
      }
      expect(RBRACE, "'}'");
      m.done(typeSwitch ? TYPE_SWITCH_STATEMENT : EXPR_SWITCH_STATEMENT);
    }

    /** A simple statement, or a type switch guard {@code [x :=] y.(type)}. */
    private @Nullable Simple switchHeaderPart() {
      PsiBuilder.Marker start = b.mark();
      // The part is first parsed as a plain simple statement just to learn whether ".(type)"
      // occurs; if so the builder rolls back and the part is reparsed as a guard. Example: "v :=
      // x.(type)" sets typeGuardSeen, then is reparsed with v as the VAR_DEFINITION and x as the
      // expression.
      typeGuardSeen = false;
      Simple simple = simpleStatement(false);
      if (!typeGuardSeen) {
        start.drop();
        return simple;
      }
      start.rollbackTo();
      PsiBuilder.Marker guard = b.mark();
      if (at(IDENTIFIER) && b.lookAhead(1) == VAR_ASSIGN) {
        PsiBuilder.Marker d = b.mark();
        b.advanceLexer();
        d.done(VAR_DEFINITION);
        b.advanceLexer();
      }
      // With stopAtTypeGuard set, primary stops before ".(type)", leaving its four tokens for the
      // expect calls below.
      stopAtTypeGuard = true;
      expression("expression");
      stopAtTypeGuard = false;
      expect(DOT, "'.'");
      expect(LPAREN, "'('");
      expect(TYPE_, "'type'");
      expect(RPAREN, "')'");
      guard.done(TYPE_SWITCH_GUARD);
      return new Simple(guard, GUARD);
    }

    /** {@code case ...:} or {@code default:} followed by statements. */
    private void clause(IElementType type, Runnable header) {
      PsiBuilder.Marker m = b.mark();
      if (consume(CASE)) header.run();
      else b.advanceLexer();
      expect(COLON, "':'");
      // Statements run until the next case, default or '}'.
      statements(CASE);
      m.done(type);
    }

    // expressions

    private int expressionList() {
      int count = 0;
      do {
        // An empty list returns 0 with no error; only a missing expression after a comma is
        // reported.
        if (expression() == null) {
          if (count > 0) error("expression");
          return count;
        }
        count++;
      }
      while (consume(COMMA));
      return count;
    }

    private void expression(String expected) {
      if (expression() == null) error(expected);
    }

    private @Nullable PsiBuilder.Marker expression() {
      // Starting at level 1 lets every binary operator bind.
      return binary(1);
    }

    /**
     * Go's five binary levels, 1 for '||' up to 5 for the multiplicative operators; 0 means no
     * binary operator, which ends the expression.
     */
    private static int precedence(@Nullable IElementType t) {
      if (t == COND_OR) return 1;
      if (t == COND_AND) return 2;
      if (t == EQ || t == NOT_EQ || t == LESS || t == LESS_OR_EQUAL || t == GREATER || t == GREATER_OR_EQUAL) return 3;
      if (t == PLUS || t == MINUS || t == BIT_OR || t == BIT_XOR) return 4;
      if (t == MUL || t == QUOTIENT || t == REMAINDER || t == SHIFT_LEFT || t == SHIFT_RIGHT || t == BIT_AND || t == BIT_CLEAR) return 5;
      return 0;
    }

    private @Nullable PsiBuilder.Marker binary(int minPrecedence) {
      PsiBuilder.Marker left = unary();
      while (left != null) {
        int p = precedence(b.getTokenType());
        // Precedence climbing: an operator binds only at or above minPrecedence, and its right
        // side is parsed at p+1 so equal levels group left. Example: "a - b - c" builds (a - b) -
        // c, and "a + b * c" nests b * c on the right. An operator on a new line ends the
        // expression.
        if (p == 0 || p < minPrecedence || newLine()) break;
        // precede wraps the left operand already built into the new BINARY_EXPR.
        PsiBuilder.Marker m = left.precede();
        b.advanceLexer();
        if (binary(p + 1) == null) error("expression");
        m.done(BINARY_EXPR);
        left = m;
      }
      return left;
    }

    private @Nullable PsiBuilder.Marker unary() {
      if (!UNARY_OPS.contains(b.getTokenType())) return primary();
      // "<-chan int" is a channel type, so primary parses it instead of a receive.
      if (at(SEND_CHANNEL) && b.lookAhead(1) == CHAN) return primary();
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      // Unary operators nest right to left: "-*p" is a minus around a dereference.
      if (unary() == null) error("expression");
      m.done(UNARY_EXPR);
      return m;
    }

    private @Nullable PsiBuilder.Marker primary() {
      PsiBuilder.Marker start = b.mark();
      // typeLike survives selectors and index brackets, which skip its reset through continue, so
      // "T{", "pkg.T{" and "List[int]{" can become composite literals while "f(){" cannot.
      boolean typeLike = at(IDENTIFIER);
      PsiBuilder.Marker e = operand();
      if (e == null) {
        start.drop();
        return null;
      }
      // Selectors, calls and indexes chain only on the same line; a line break ends the primary
      // expression.
      while (!newLine()) {
        if (at(DOT)) {
          // ".(type)" is four tokens: '.', '(', 'type', ')'.
          if (b.lookAhead(1) == LPAREN && b.lookAhead(2) == TYPE_) {
            typeGuardSeen = true;
            if (stopAtTypeGuard) break;
            PsiBuilder.Marker m = e.precede();
            for (int i = 0; i < 4; i++) b.advanceLexer();
            m.done(TYPE_ASSERTION_EXPR);
            e = m;
          }
          else if (b.lookAhead(1) == LPAREN) {
            PsiBuilder.Marker m = e.precede();
            b.advanceLexer();
            b.advanceLexer();
            type("type");
            expect(RPAREN, "')'");
            m.done(TYPE_ASSERTION_EXPR);
            e = m;
          }
          else {
            PsiBuilder.Marker m = e.precede();
            b.advanceLexer();
            expect(IDENTIFIER, "identifier");
            m.done(REFERENCE_EXPRESSION);
            e = m;
            continue;
          }
        }
        else if (at(LBRACK)) {
          PsiBuilder.Marker m = e.precede();
          b.advanceLexer();
          exprLev++;
          do {
            // Each part inside the brackets may be an expression, a type as in "f[int]", or empty,
            // separated by ':' for slices such as "a[1:]" or ',' for several type arguments.
            if (!at(COLON) && !at(RBRACK) && expression() == null && typeOrNull() == null) error("expression");
          }
          while (consume(COLON) || consume(COMMA));
          exprLev--;
          expect(RBRACK, "']'");
          m.done(INDEX_OR_SLICE_EXPR);
          e = m;
          continue;
        }
        else if (at(LPAREN)) {
          PsiBuilder.Marker m = e.precede();
          arguments();
          m.done(CALL_EXPR);
          e = m;
        }
        else if (at(LBRACE) && typeLike && exprLev >= 0) {
          // The builder rolls back to the start and reads the same tokens again as a type name
          // plus a literal value, so "pkg.T{...}" becomes a COMPOSITE_LIT over a TYPE rather than
          // over reference expressions.
          start.rollbackTo();
          start = b.mark();
          e = b.mark();
          typeName();
          literalValue();
          e.done(COMPOSITE_LIT);
        }
        else {
          break;
        }
        typeLike = false;
      }
      start.drop();
      return e;
    }

    private void arguments() {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      exprLev++;
      while (!at(RPAREN) && !b.eof()) {
        // An argument may be a type when no expression starts; a trailing '...' spreads a slice,
        // and a trailing comma before ')' is accepted.
        if (expression() == null && typeOrNull() == null) {
          error("expression");
          break;
        }
        consume(TRIPLE_DOT);
        if (!consume(COMMA)) break;
      }
      exprLev--;
      expect(RPAREN, "')'");
      m.done(ARGUMENT_LIST);
    }

    private @Nullable PsiBuilder.Marker operand() {
      IElementType t = b.getTokenType();
      PsiBuilder.Marker m = b.mark();
      if (t == IDENTIFIER) {
        String name = b.getTokenText();
        b.advanceLexer();
        m.done(REFERENCE_EXPRESSION);
        // make and new take a type as their first argument and get BUILTIN_CALL_EXPR, as in
        // "make([]int, 0, 10)".
        if (("make".equals(name) || "new".equals(name)) && at(LPAREN)) {
          PsiBuilder.Marker call = m.precede();
          PsiBuilder.Marker args = b.mark();
          b.advanceLexer();
          exprLev++;
          type("type");
          while (consume(COMMA) && !at(RPAREN)) expression("expression");
          exprLev--;
          expect(RPAREN, "')'");
          args.done(BUILTIN_ARGUMENT_LIST);
          call.done(BUILTIN_CALL_EXPR);
          return call;
        }
        return m;
      }
      if (LITERALS.contains(t) || t == STRING || t == RAW_STRING) {
        b.advanceLexer();
        m.done(t == STRING || t == RAW_STRING ? STRING_LITERAL : LITERAL);
        return m;
      }
      if (t == LPAREN) {
        b.advanceLexer();
        exprLev++;
        if (expression() == null && typeOrNull() == null) error("expression");
        exprLev--;
        expect(RPAREN, "')'");
        m.done(PARENTHESES_EXPR);
        return m;
      }
      if (t == FUNC) {
        b.advanceLexer();
        signature();
        // "func(...) {" is a function literal; without a body the signature is a type used in an
        // expression, such as a conversion "func()(f)".
        if (at(LBRACE)) {
          block();
          m.done(FUNCTION_LIT);
          return m;
        }
        m.done(FUNCTION_TYPE);
        return typeLiteralUse(m);
      }
      m.drop();
      // Type literals other than func and named types start with one of these; in an expression
      // they may be followed by a literal value or a conversion.
      if (t == LBRACK || t == MAP || t == CHAN || t == STRUCT || t == INTERFACE || t == SEND_CHANNEL) {
        PsiBuilder.Marker type = typeOrNull();
        return type != null ? typeLiteralUse(type) : null;
      }
      return null;
    }

    /** A type literal in an expression: a composite literal, a conversion, or the type alone. */
    private PsiBuilder.Marker typeLiteralUse(PsiBuilder.Marker type) {
      if (at(LBRACE)) {
        PsiBuilder.Marker m = type.precede();
        literalValue();
        m.done(COMPOSITE_LIT);
        return m;
      }
      if (at(LPAREN)) {
        PsiBuilder.Marker m = type.precede();
        b.advanceLexer();
        exprLev++;
        expression("expression");
        // A trailing comma inside a conversion, "T(x,)", is accepted.
        consume(COMMA);
        exprLev--;
        expect(RPAREN, "')'");
        m.done(CONVERSION_EXPR);
        return m;
      }
      return type;
    }

    private PsiBuilder.Marker literalValue() {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      int lev = exprLev;
      // Inside braces composite literals are allowed again, so an element like "T{1}" parses even
      // in an if header.
      exprLev = 0;
      while (!at(RBRACE) && !b.eof()) {
        PsiBuilder.Marker element = b.mark();
        PsiBuilder.Marker first = elementPart();
        if (first == null) {
          element.drop();
          errorToken("expression");
          continue;
        }
        // Only the ':' tells a key from a value, so the first part is wrapped afterwards with
        // precede. Example: {"a": 1, 2} gives one keyed element and one plain VALUE.
        if (at(COLON)) {
          first.precede().done(KEY);
          b.advanceLexer();
          PsiBuilder.Marker value = b.mark();
          if (elementPart() == null) error("expression");
          value.done(VALUE);
        }
        else {
          first.precede().done(VALUE);
        }
        element.done(ELEMENT);
        // A trailing comma is accepted: the loop stops at the '}' after it.
        if (!consume(COMMA)) break;
      }
      exprLev = lev;
      expect(RBRACE, "'}'");
      m.done(LITERAL_VALUE);
      return m;
    }

    private @Nullable PsiBuilder.Marker elementPart() {
      // Elements may be bare braces without a type, as in [][]int{{1}, {2}}.
      return at(LBRACE) ? literalValue() : expression();
    }
  }
}
