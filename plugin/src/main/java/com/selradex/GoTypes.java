/*
 * Defines, in one place, every node and token type the Go lexer and parser produce. Composite
 * types are built by c with a constructor reference, so each node kind carries the code that
 * creates its PSI implementation. Token types are built by t and named by their Go spelling. The
 * fields of an interface are public, static and final, so every reference to a type, such as
 * GoTypes.IF, gets the same object. All of them are created together the first time the interface
 * is used.
 */
package com.selradex;

import com.selradex.psi.GoCompositeElementType;
import com.selradex.psi.GoTokenType;
import com.selradex.psi.impl.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;

import java.util.function.Function;

/**
 * The element types of Go: composite nodes (each creating its PSI class) and tokens. SEMICOLON is only an explicit
 * {@code ;}: the semicolons Go inserts at line ends are not tokens.
 */
public interface GoTypes {
  /**
   * Pairs a node name with a factory that takes the element type and returns the AST node; each
   * call makes a new, distinct element type.
   */
  private static IElementType c(String name, Function<IElementType, ? extends ASTNode> factory) { return new GoCompositeElementType(name, factory); }

  /**
   * Each token type is named by its text, so the keyword "if" and the operator "&^" appear under
   * their own spelling.
   */
  private static IElementType t(String text) { return new GoTokenType(text); }

  /**
   * The composite types are listed alphabetically. Several share one implementation class and
   * differ only in their element type.
   */
  IElementType ANONYMOUS_FIELD_DEFINITION = c("ANONYMOUS_FIELD_DEFINITION", GoAnonymousFieldDefinitionImpl::new);
  IElementType ARGUMENT_LIST = c("ARGUMENT_LIST", GoArgumentListImpl::new);
  /**
   * Array or slice, channel, function, plain and union types all use GoTypeImpl; only their
   * element type tells them apart.
   */
  IElementType ARRAY_OR_SLICE_TYPE = c("ARRAY_OR_SLICE_TYPE", GoTypeImpl::new);
  IElementType ASSIGNMENT_STATEMENT = c("ASSIGNMENT_STATEMENT", GoAssignmentStatementImpl::new);
  IElementType BINARY_EXPR = c("BINARY_EXPR", GoBinaryExprImpl::new);
  IElementType BLOCK = c("BLOCK", GoBlockImpl::new);
  /**
   * break, continue, defer, fallthrough, goto and the plain statement all use GoStatementImpl;
   * code that needs the kind has to check the node's element type.
   */
  IElementType BREAK_STATEMENT = c("BREAK_STATEMENT", GoStatementImpl::new);
  IElementType BUILTIN_ARGUMENT_LIST = c("BUILTIN_ARGUMENT_LIST", GoBuiltinArgumentListImpl::new);
  IElementType BUILTIN_CALL_EXPR = c("BUILTIN_CALL_EXPR", GoBuiltinCallExprImpl::new);
  IElementType CALL_EXPR = c("CALL_EXPR", GoCallExprImpl::new);
  IElementType CASE_CLAUSE = c("CASE_CLAUSE", GoCaseClauseImpl::new);
  IElementType CHANNEL_TYPE = c("CHANNEL_TYPE", GoTypeImpl::new);
  IElementType COMM_CLAUSE = c("COMM_CLAUSE", GoCommClauseImpl::new);
  IElementType COMPOSITE_LIT = c("COMPOSITE_LIT", GoCompositeLitImpl::new);
  IElementType CONST_DECLARATION = c("CONST_DECLARATION", GoConstDeclarationImpl::new);
  IElementType CONST_DEFINITION = c("CONST_DEFINITION", GoConstDefinitionImpl::new);
  IElementType CONST_SPEC = c("CONST_SPEC", GoConstSpecImpl::new);
  IElementType CONTINUE_STATEMENT = c("CONTINUE_STATEMENT", GoStatementImpl::new);
  IElementType CONVERSION_EXPR = c("CONVERSION_EXPR", GoConversionExprImpl::new);
  IElementType DEFER_STATEMENT = c("DEFER_STATEMENT", GoStatementImpl::new);
  IElementType ELEMENT = c("ELEMENT", GoElementImpl::new);
  IElementType ELSE_STATEMENT = c("ELSE_STATEMENT", GoElseStatementImpl::new);
  IElementType EXPR_SWITCH_STATEMENT = c("EXPR_SWITCH_STATEMENT", GoExprSwitchStatementImpl::new);
  IElementType FALLTHROUGH_STATEMENT = c("FALLTHROUGH_STATEMENT", GoStatementImpl::new);
  IElementType FIELD_DECLARATION = c("FIELD_DECLARATION", GoFieldDeclarationImpl::new);
  IElementType FIELD_DEFINITION = c("FIELD_DEFINITION", GoFieldDefinitionImpl::new);
  IElementType FOR_CLAUSE = c("FOR_CLAUSE", GoForClauseImpl::new);
  IElementType FOR_STATEMENT = c("FOR_STATEMENT", GoForStatementImpl::new);
  IElementType FUNCTION_DECLARATION = c("FUNCTION_DECLARATION", GoFunctionDeclarationImpl::new);
  IElementType FUNCTION_LIT = c("FUNCTION_LIT", GoFunctionLitImpl::new);
  IElementType FUNCTION_TYPE = c("FUNCTION_TYPE", GoTypeImpl::new);
  IElementType GOTO_STATEMENT = c("GOTO_STATEMENT", GoStatementImpl::new);
  /**
   * GO_STATEMENT is the "go f()" statement that starts a goroutine, not a type for the language.
   */
  IElementType GO_STATEMENT = c("GO_STATEMENT", GoGoStatementImpl::new);
  IElementType IF_STATEMENT = c("IF_STATEMENT", GoIfStatementImpl::new);
  IElementType IMPORT_DECLARATION = c("IMPORT_DECLARATION", GoImportDeclarationImpl::new);
  IElementType IMPORT_LIST = c("IMPORT_LIST", GoImportListImpl::new);
  IElementType IMPORT_SPEC = c("IMPORT_SPEC", GoImportSpecImpl::new);
  IElementType IMPORT_STRING = c("IMPORT_STRING", GoImportStringImpl::new);
  IElementType INDEX_OR_SLICE_EXPR = c("INDEX_OR_SLICE_EXPR", GoIndexOrSliceExprImpl::new);
  IElementType INTERFACE_TYPE = c("INTERFACE_TYPE", GoInterfaceTypeImpl::new);
  IElementType KEY = c("KEY", GoKeyImpl::new);
  IElementType LABELED_STATEMENT = c("LABELED_STATEMENT", GoLabeledStatementImpl::new);
  IElementType LITERAL = c("LITERAL", GoLiteralImpl::new);
  IElementType LITERAL_VALUE = c("LITERAL_VALUE", GoLiteralValueImpl::new);
  IElementType MAP_TYPE = c("MAP_TYPE", GoMapTypeImpl::new);
  IElementType METHOD_DECLARATION = c("METHOD_DECLARATION", GoMethodDeclarationImpl::new);
  IElementType METHOD_SPEC = c("METHOD_SPEC", GoMethodSpecImpl::new);
  IElementType PACKAGE_CLAUSE = c("PACKAGE_CLAUSE", GoPackageClauseImpl::new);
  IElementType PARAMETERS = c("PARAMETERS", GoParametersImpl::new);
  IElementType PARAMETER_DECLARATION = c("PARAMETER_DECLARATION", GoParameterDeclarationImpl::new);
  IElementType PARAM_DEFINITION = c("PARAM_DEFINITION", GoParamDefinitionImpl::new);
  IElementType PARENTHESES_EXPR = c("PARENTHESES_EXPR", GoParenthesesExprImpl::new);
  IElementType PAR_TYPE = c("PAR_TYPE", GoParTypeImpl::new);
  IElementType POINTER_TYPE = c("POINTER_TYPE", GoPointerTypeImpl::new);
  IElementType RANGE_CLAUSE = c("RANGE_CLAUSE", GoRangeClauseImpl::new);
  IElementType RECEIVER = c("RECEIVER", GoReceiverImpl::new);
  IElementType REFERENCE_EXPRESSION = c("REFERENCE_EXPRESSION", GoReferenceExpressionImpl::new);
  IElementType RESULT = c("RESULT", GoResultImpl::new);
  IElementType RETURN_STATEMENT = c("RETURN_STATEMENT", GoReturnStatementImpl::new);
  IElementType SELECT_STATEMENT = c("SELECT_STATEMENT", GoSelectStatementImpl::new);
  IElementType SHORT_VAR_DECLARATION = c("SHORT_VAR_DECLARATION", GoShortVarDeclarationImpl::new);
  IElementType SIGNATURE = c("SIGNATURE", GoSignatureImpl::new);
  IElementType SIMPLE_STATEMENT = c("SIMPLE_STATEMENT", GoSimpleStatementImpl::new);
  IElementType SPEC_TYPE = c("SPEC_TYPE", GoSpecTypeImpl::new);
  IElementType STATEMENT = c("STATEMENT", GoStatementImpl::new);
  IElementType STRING_LITERAL = c("STRING_LITERAL", GoStringLiteralImpl::new);
  IElementType STRUCT_TYPE = c("STRUCT_TYPE", GoStructTypeImpl::new);
  IElementType TYPE = c("TYPE", GoTypeImpl::new);
  /**
   * Type arguments have no class of their own and use the generic composite implementation.
   */
  IElementType TYPE_ARGUMENTS = c("TYPE_ARGUMENTS", GoCompositeElementImpl::new);
  IElementType TYPE_ASSERTION_EXPR = c("TYPE_ASSERTION_EXPR", GoTypeAssertionExprImpl::new);
  IElementType TYPE_CASE_CLAUSE = c("TYPE_CASE_CLAUSE", GoTypeCaseClauseImpl::new);
  IElementType TYPE_DECLARATION = c("TYPE_DECLARATION", GoTypeDeclarationImpl::new);
  /**
   * The type parameter types, together with TYPE_ARGUMENTS, UNION_TYPE and the TILDE token, cover
   * Go's generics syntax.
   */
  IElementType TYPE_PARAMETERS = c("TYPE_PARAMETERS", GoTypeParametersImpl::new);
  IElementType TYPE_PARAMETER_DECLARATION = c("TYPE_PARAMETER_DECLARATION", GoTypeParameterDeclarationImpl::new);
  IElementType TYPE_PARAM_DEFINITION = c("TYPE_PARAM_DEFINITION", GoTypeParamDefinitionImpl::new);
  IElementType TYPE_REFERENCE_EXPRESSION = c("TYPE_REFERENCE_EXPRESSION", GoTypeReferenceExpressionImpl::new);
  IElementType TYPE_SPEC = c("TYPE_SPEC", GoTypeSpecImpl::new);
  IElementType TYPE_SWITCH_GUARD = c("TYPE_SWITCH_GUARD", GoTypeSwitchGuardImpl::new);
  IElementType TYPE_SWITCH_STATEMENT = c("TYPE_SWITCH_STATEMENT", GoTypeSwitchStatementImpl::new);
  IElementType UNARY_EXPR = c("UNARY_EXPR", GoUnaryExprImpl::new);
  IElementType UNION_TYPE = c("UNION_TYPE", GoTypeImpl::new);
  IElementType VALUE = c("VALUE", GoValueImpl::new);
  IElementType VAR_DECLARATION = c("VAR_DECLARATION", GoVarDeclarationImpl::new);
  IElementType VAR_DEFINITION = c("VAR_DEFINITION", GoVarDefinitionImpl::new);
  IElementType VAR_SPEC = c("VAR_SPEC", GoVarSpecImpl::new);

  /**
   * The 25 Go keywords follow, spelled as in source.
   */
  IElementType BREAK = t("break"), CASE = t("case"), CHAN = t("chan"), CONST = t("const"), CONTINUE = t("continue");
  IElementType DEFAULT = t("default"), DEFER = t("defer"), ELSE = t("else"), FALLTHROUGH = t("fallthrough"), FOR = t("for");
  IElementType FUNC = t("func"), GO = t("go"), GOTO = t("goto"), IF = t("if"), IMPORT = t("import");
  IElementType INTERFACE = t("interface"), MAP = t("map"), PACKAGE = t("package"), RANGE = t("range"), RETURN = t("return");
  /**
   * TYPE_ carries an underscore because TYPE already names the composite type node above.
   */
  IElementType SELECT = t("select"), STRUCT = t("struct"), SWITCH = t("switch"), TYPE_ = t("type"), VAR = t("var");
  /**
   * Brackets, then operators. Compound assignments such as "+=" have their own tokens, apart from
   * the plain operator.
   */
  IElementType LBRACE = t("{"), RBRACE = t("}"), LBRACK = t("["), RBRACK = t("]"), LPAREN = t("("), RPAREN = t(")");
  /**
   * EQ is the comparison "=="; ASSIGN is the single "=" of assignment.
   */
  IElementType COLON = t(":"), SEMICOLON = t(";"), COMMA = t(","), EQ = t("=="), ASSIGN = t("="), NOT_EQ = t("!=");
  IElementType NOT = t("!"), PLUS_PLUS = t("++"), PLUS_ASSIGN = t("+="), PLUS = t("+"), MINUS_MINUS = t("--");
  IElementType MINUS_ASSIGN = t("-="), MINUS = t("-"), COND_OR = t("||"), BIT_OR_ASSIGN = t("|="), BIT_OR = t("|");
  /**
   * "&^" and "&^=" are Go's AND NOT operator, which clears bits; they are tokens of their own and
   * not "&" followed by "^".
   */
  IElementType BIT_CLEAR_ASSIGN = t("&^="), BIT_CLEAR = t("&^"), COND_AND = t("&&"), BIT_AND_ASSIGN = t("&=");
  /**
   * "<-" is one token, used both to send on a channel and to receive from one, as well as in
   * channel types.
   */
  IElementType BIT_AND = t("&"), SHIFT_LEFT_ASSIGN = t("<<="), SHIFT_LEFT = t("<<"), SEND_CHANNEL = t("<-");
  IElementType LESS_OR_EQUAL = t("<="), LESS = t("<"), BIT_XOR_ASSIGN = t("^="), BIT_XOR = t("^"), MUL_ASSIGN = t("*=");
  IElementType MUL = t("*"), QUOTIENT_ASSIGN = t("/="), QUOTIENT = t("/"), REMAINDER_ASSIGN = t("%="), REMAINDER = t("%");
  IElementType SHIFT_RIGHT_ASSIGN = t(">>="), SHIFT_RIGHT = t(">>"), GREATER_OR_EQUAL = t(">="), GREATER = t(">");
  /**
   * ":=" is the short variable declaration. "..." marks variadic parameters and arguments as well
   * as inferred array lengths. "~" appears in type constraints. IDENTIFIER is named by the word,
   * since it has no fixed text.
   */
  IElementType VAR_ASSIGN = t(":="), TRIPLE_DOT = t("..."), DOT = t("."), TILDE = t("~"), IDENTIFIER = t("identifier");
  /**
   * The literal kinds are named by words, not by their text, as are identifiers.
   */
  IElementType INT = t("int"), FLOAT = t("float"), IMAGINARY = t("imaginary"), CHAR = t("char"), STRING = t("string");
  /**
   * RAW_STRING is a backquoted string, kept apart from an interpreted STRING.
   */
  IElementType RAW_STRING = t("raw_string");
}
