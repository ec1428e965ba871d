package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.util.GoUtil;
import com.selradex.util.Value;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.intellij.util.ObjectUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The semantic side of the Go PSI: name resolution, types and constant values.
 */
public final class GoPsiImplUtil {
  private static final Key<PsiElement> CONTEXT = Key.create("GO_RESOLVE_CONTEXT");
  private static final int MAX_DEPTH = 32;

  public static @Nullable PsiElement getContextElement(@Nullable ResolveState state) {
    return state != null ? state.get(CONTEXT) : null;
  }

  /** A resolve state whose context element is the given one. */
  public static @NotNull ResolveState createContextOnElement(@NotNull PsiElement element) {
    return ResolveState.initial().put(CONTEXT, element);
  }

  public static boolean isPublic(@NotNull GoNamedElement element) {
    String name = element.getName();
    return name != null && !name.isEmpty() && Character.isUpperCase(name.charAt(0));
  }

  public static boolean isTypeAlias(@NotNull GoTypeSpec spec) {
    return spec.getSpecType().getNode().findChildByType(GoTypes.ASSIGN) != null;
  }

  public static boolean isIndexExpression(@NotNull GoIndexOrSliceExpr expression) {
    return expression.getNode().findChildByType(GoTypes.COLON) == null;
  }

  public static @NotNull GoTypeParameter getTypeParameter(@NotNull GoTypeParamDefinition definition) {
    return new GoLightType.LightTypeParameter(definition);
  }

  /** The path that imports the file's package: below the SDK sources, a go.mod's module or a GOPATH entry's src. */
  public static @Nullable String getImportPath(@NotNull GoFile file, boolean withVendoring) {
    VirtualFile dir = file.getVirtualFile() != null ? file.getVirtualFile().getParent() : null;
    VirtualFile src = dir != null ? GoSdkService.getInstance(file.getProject()).getSdk(GoUtil.module(file)).getSrcDir() : null;
    String path = src != null ? VfsUtilCore.getRelativePath(dir, src, '/') : null;
    for (VirtualFile d = dir; d != null && path == null; d = d.getParent()) {
      VirtualFile goMod = d.findChild("go.mod");
      String module = goMod != null ? GoUtil.getModuleName(goMod) : null;
      String relative = VfsUtilCore.getRelativePath(dir, d, '/');
      if (module != null) path = relative.isEmpty() ? module : module + "/" + relative;
      else if (d.getName().equals("src") && GoSdkUtil.getGoPathsRootsFromEnvironment().contains(d.getParent())) path = relative;
    }
    int vendor = path != null && withVendoring ? ("/" + path).lastIndexOf("/vendor/") : -1;
    return vendor >= 0 ? path.substring(vendor + "vendor/".length()) : path;
  }

  public static @NotNull GoExpression unwrapParentheses(@NotNull GoExpression expression) {
    GoExpression inner = expression;
    while (inner instanceof GoParenthesesExpr && ((GoParenthesesExpr)inner).getExpression() != null) {
      inner = ((GoParenthesesExpr)inner).getExpression();
    }
    return inner;
  }

  public static @Nullable GoReferenceExpression unwrapMulOrPar(@Nullable GoExpression expression) {
    while (expression instanceof GoParenthesesExpr || expression instanceof GoUnaryExpr && ((GoUnaryExpr)expression).getMul() != null) {
      expression = expression instanceof GoParenthesesExpr ? ((GoParenthesesExpr)expression).getExpression() : ((GoUnaryExpr)expression).getExpression();
    }
    return ObjectUtils.tryCast(expression, GoReferenceExpression.class);
  }

  /** An alias names no type of its own: a conversion to it converts to the aliased type. */
  public static @Nullable GoType getTypeFromSpecIfNeeded(@Nullable GoType type) {
    GoTypeSpec spec = type instanceof GoSpecType ? ObjectUtils.tryCast(type.getParent(), GoTypeSpec.class) : null;
    return spec != null && spec.isTypeAlias() ? GoPsiUtil.unwrapAlias(spec) : type;
  }

  public static boolean builtin(@Nullable PsiElement element) {
    return element != null && isBuiltinFile(element.getContainingFile());
  }

  public static boolean isBuiltinFile(@Nullable PsiFile file) {
    VirtualFile virtualFile = file instanceof GoFile ? file.getVirtualFile() : null;
    VirtualFile builtin = virtualFile != null ? findBuiltinFile(file) : null;
    return builtin != null && builtin.getPath().equals(virtualFile.getPath());
  }

  private static @Nullable VirtualFile findBuiltinFile(@NotNull PsiElement context) {
    VirtualFile src = GoSdkService.getInstance(context.getProject()).getSdk(GoUtil.module(context)).getSrcDir();
    return src != null ? src.findFileByRelativePath("builtin/builtin.go") : null;
  }

  /** The file may be used with the module: its name suffixes and `//go:build` line accept the target (the running OS and arch). */
  public static boolean allowed(@NotNull PsiFile file, @Nullable PsiFile context, @Nullable Module module) {
    return acceptsBuildConstraints(file);
  }

  // ---- resolution

  public static @Nullable PsiElement resolve(@NotNull GoReferenceExpressionBase reference) {
    String name = reference.getIdentifier().getText();
    if ("_".equals(name)) return null;
    PsiElement qualifier = reference instanceof GoReferenceExpression ? ((GoReferenceExpression)reference).getRawQualifier()
                                                                      : reference.getQualifier();
    if (qualifier == null) return resolveUnqualified(name, reference, false);
    PsiElement target = qualifier instanceof GoReferenceExpressionBase ? ((GoReferenceExpressionBase)qualifier).resolve() : null;
    if (target instanceof GoImportSpec) {
      GoPackage pkg = resolveImport((GoImportSpec)target);
      return pkg != null ? findInFiles(pkg.getFiles(), name, true) : null;
    }
    GoReferenceExpression typeName = qualifier instanceof GoExpression ? unwrapMulOrPar((GoExpression)qualifier) : null;
    PsiElement typeTarget = typeName != null ? typeName.resolve() : target;
    if (typeTarget instanceof GoTypeSpec) return findMethod((GoTypeSpec)typeTarget, name);
    return qualifier instanceof GoExpression ? findMember(getGoType((GoExpression)qualifier, null), name, 0) : null;
  }

  public static @Nullable PsiElement contextlessResolve(@NotNull GoType type) {
    GoTypeReferenceExpression reference = type.getTypeReferenceExpression();
    return reference != null ? reference.resolve() : null;
  }

  /**
   * The first definition of {@code name} visible at {@code place}, innermost scope first; with {@code innermostOnly}, only
   * the scope that holds {@code place} is searched.
   */
  public static @Nullable GoNamedElement resolveUnqualified(@NotNull String name, @NotNull PsiElement place, boolean innermostOnly) {
    PsiElement prev = place;
    for (PsiElement p = place.getParent(); p != null && !(p instanceof PsiFile); prev = p, p = p.getParent()) {
      if (p instanceof GoTypeSpec && name.equals(((GoTypeSpec)p).getName())) return (GoTypeSpec)p;
      if (!(p instanceof GoVarOrConstSpec)) {
        for (PsiElement c = p.getFirstChild(); c != null && c != prev; c = c.getNextSibling()) {
          GoNamedElement found = findDefinition(c, name);
          if (found != null) return found;
        }
      }
      if (innermostOnly && isScope(p)) return null;
    }
    PsiFile file = place.getContainingFile();
    if (!(file instanceof GoFile) || innermostOnly) return null;
    GoNamedElement found = findInFiles(packageFiles((GoFile)file), name, false);
    if (found != null) return found;
    for (GoImportSpec spec : ((GoFile)file).getImports()) {
      PsiElement alias = spec.getIdentifier();
      GoPackage pkg = spec.getDot() != null || alias == null && !name.equals(spec.getPath().substring(spec.getPath().lastIndexOf('/') + 1)) ? resolveImport(spec) : null;
      if (spec.getDot() != null) {
        found = pkg != null ? findInFiles(pkg.getFiles(), name, true) : null;
        if (found != null) return found;
      }
      else if (alias != null ? name.equals(alias.getText()) : pkg == null || name.equals(pkg.getName())) return spec;
    }
    VirtualFile builtin = findBuiltinFile(file);
    PsiFile builtinFile = builtin != null ? PsiManager.getInstance(file.getProject()).findFile(builtin) : null;
    return builtinFile instanceof GoFile ? findInFiles(Collections.singletonList((GoFile)builtinFile), name, false) : null;
  }

  private static boolean isScope(@NotNull PsiElement p) {
    return p instanceof GoBlock && !(p.getParent() instanceof GoSignatureOwner) || p instanceof GoSignatureOwner || p instanceof GoCaseClause ||
           p instanceof GoTypeCaseClause || p instanceof GoCommClause || p instanceof GoIfStatement || p instanceof GoForStatement ||
           p instanceof GoSwitchStatement;
  }

  /** A definition named {@code name} made by {@code e} in the scope that holds it (nested scopes are not entered). */
  private static @Nullable GoNamedElement findDefinition(@Nullable PsiElement e, @NotNull String name) {
    if (e instanceof GoNamedElement) {
      boolean scoped = !(e instanceof GoImportSpec || e instanceof GoMethodDeclaration || e instanceof GoFieldDefinition ||
                         e instanceof GoAnonymousFieldDefinition || e instanceof GoMethodSpec);
      return scoped && name.equals(((GoNamedElement)e).getName()) ? (GoNamedElement)e : null;
    }
    if (e instanceof GoStatement) {
      GoStatement s = (GoStatement)e;
      for (PsiElement d : new PsiElement[]{s.getConstDeclaration(), s.getVarDeclaration(), s.getTypeDeclaration(),
        s instanceof GoSimpleStatement ? ((GoSimpleStatement)s).getShortVarDeclaration() : null,
        s instanceof GoLabeledStatement ? ((GoLabeledStatement)s).getStatement() : null}) {
        GoNamedElement found = d != null ? findDefinition(d, name) : null;
        if (found != null) return found;
      }
      return null;
    }
    if (e instanceof GoBlock || e instanceof GoExpression || e instanceof GoType || e instanceof GoImportList) return null;
    for (PsiElement c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
      GoNamedElement found = findDefinition(c, name);
      if (found != null) return found;
    }
    return null;
  }

  private static @Nullable GoNamedElement findInFiles(@NotNull List<GoFile> files, @NotNull String name, boolean exportedOnly) {
    if (exportedOnly && !Character.isUpperCase(name.charAt(0))) return null;
    for (GoFile file : files) {
      for (PsiElement c = file.getFirstChild(); c != null; c = c.getNextSibling()) {
        GoNamedElement found = findDefinition(c, name);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static @NotNull List<GoFile> packageFiles(@NotNull GoFile file) {
    PsiDirectory dir = file.getContainingDirectory();
    for (GoPackage pkg : GoPackage.in(dir, null)) {
      if (pkg.getName().equals(file.getPackageName())) return pkg.getFiles();
    }
    return Collections.singletonList(file);
  }

  /** The package an import names: asked of the import resolvers in turn, then looked up in the SDK's sources. */
  static @Nullable GoPackage resolveImport(@NotNull GoImportSpec spec) {
    String path = spec.getPath();
    Module module = GoUtil.module(spec);
    Collection<GoPackage> packages = null;
    for (GoImportResolver resolver : GoImportResolver.EP_NAME.getExtensionList()) {
      packages = resolver.resolve(path, spec.getProject(), module, ResolveState.initial().put(CONTEXT, spec));
      if (packages != null) break;
    }
    if (packages == null || packages.isEmpty()) {
      VirtualFile src = GoSdkService.getInstance(spec.getProject()).getSdk(module).getSrcDir();
      VirtualFile dir = src != null && !path.isEmpty() ? src.findFileByRelativePath(path) : null;
      packages = dir != null ? GoPackage.in(PsiManager.getInstance(spec.getProject()).findDirectory(dir), module) : Collections.emptyList();
    }
    GoPackage first = null;
    for (GoPackage pkg : packages) {
      if (!pkg.getName().endsWith("_test")) return pkg;
      if (first == null) first = pkg;
    }
    return first;
  }

  private static @Nullable GoMethodDeclaration findMethod(@NotNull GoTypeSpec spec, @NotNull String name) {
    for (GoFile file : packageFiles(spec.getContainingFile())) {
      for (PsiElement c = file.getFirstChild(); c != null; c = c.getNextSibling()) {
        if (c instanceof GoMethodDeclaration && name.equals(((GoMethodDeclaration)c).getName()) &&
            spec.getName() != null && spec.getName().equals(receiverTypeName((GoMethodDeclaration)c))) {
          return (GoMethodDeclaration)c;
        }
      }
    }
    return null;
  }

  public static @Nullable String receiverTypeName(@NotNull GoMethodDeclaration method) {
    GoReceiver receiver = method.getReceiver();
    GoType type = GoTypeUtil.unwrapPointerAndParTypes(receiver != null ? receiver.getType() : null);
    GoTypeReferenceExpression reference = type != null ? type.getTypeReferenceExpression() : null;
    return reference != null ? reference.getIdentifier().getText() : null;
  }

  /** A field or method named {@code name} of a value of {@code type}, embedded fields included. */
  private static @Nullable PsiElement findMember(@Nullable GoType type, @NotNull String name, int depth) {
    type = GoTypeUtil.unwrapPointerAndParTypes(type);
    if (type == null || depth > 4) return null;
    PsiElement spec = type instanceof GoSpecType ? type.getParent() : contextlessResolve(type);
    PsiElement method = spec instanceof GoTypeSpec ? findMethod((GoTypeSpec)spec, name) : null;
    if (method != null) return method;
    GoType underlying = type.getUnderlyingType((PsiElement)null);
    if (underlying instanceof GoInterfaceType) {
      for (GoMethodSpec m : ((GoInterfaceType)underlying).getMethodSpecList()) if (name.equals(m.getName())) return m;
    }
    if (!(underlying instanceof GoStructType)) return null;
    for (GoFieldDeclaration field : ((GoStructType)underlying).getFieldDeclarationList()) {
      for (GoFieldDefinition definition : field.getFieldDefinitionList()) if (name.equals(definition.getName())) return definition;
      GoAnonymousFieldDefinition anonymous = field.getAnonymousFieldDefinition();
      if (anonymous != null && name.equals(anonymous.getName())) return anonymous;
    }
    for (GoFieldDeclaration field : ((GoStructType)underlying).getFieldDeclarationList()) {
      GoAnonymousFieldDefinition anonymous = field.getAnonymousFieldDefinition();
      PsiElement found = anonymous != null ? findMember(anonymous.getType(), name, depth + 1) : null;
      if (found != null) return found;
    }
    return null;
  }

  // ---- types

  public static @Nullable GoType getGoType(@NotNull GoTypeOwner owner, @Nullable ResolveState context) {
    return typeOf(owner, 0);
  }

  private static @Nullable GoType typeOf(@Nullable PsiElement o, int depth) {
    if (o == null || depth > MAX_DEPTH) return null;
    if (o instanceof GoParenthesesExpr) return typeOf(((GoParenthesesExpr)o).getExpression(), depth + 1);
    if (o instanceof GoReferenceExpression) {
      PsiElement target = ((GoReferenceExpression)o).resolve();
      if (target instanceof GoTypeSpec) return ((GoTypeSpec)target).getSpecType();
      if (target instanceof GoTypeParamDefinition) return ((GoTypeParamDefinition)target).getTypeParameter();
      return target instanceof GoNamedElement ? typeOf(target, depth + 1) : null;
    }
    if (o instanceof GoUnaryExpr) {
      GoType operand = typeOf(((GoUnaryExpr)o).getExpression(), depth + 1);
      if (((GoUnaryExpr)o).getBitAnd() != null) return operand != null ? new GoLightType.LightPointerType(operand) : null;
      GoType underlying = ((GoUnaryExpr)o).getMul() != null && operand != null ? operand.getUnderlyingType((PsiElement)null) : operand;
      return ((GoUnaryExpr)o).getMul() == null ? operand : underlying instanceof GoPointerType ? ((GoPointerType)underlying).getType() : null;
    }
    if (o instanceof GoCompositeLit) return ((GoCompositeLit)o).getType();
    if (o instanceof GoConversionExpr) return ((GoConversionExpr)o).getType();
    if (o instanceof GoTypeAssertionExpr) return ((GoTypeAssertionExpr)o).getType();
    if (o instanceof GoCallExpr) {
      GoType conversion = GoPsiUtil.getTypeIfConversion((GoCallExpr)o);
      if (conversion != null) return conversion;
      GoReferenceExpression callee = ObjectUtils.tryCast(((GoCallExpr)o).getExpression(), GoReferenceExpression.class);
      GoSignatureOwner function = ObjectUtils.tryCast(callee != null ? callee.resolve() : null, GoSignatureOwner.class);
      GoSignature signature = function != null ? function.getSignature() : null;
      return signature != null ? signature.getResultType() : null;
    }
    if (o instanceof GoVarDefinition || o instanceof GoConstDefinition) {
      GoVarOrConstSpec<?> spec = ObjectUtils.tryCast(o.getParent(), GoVarOrConstSpec.class);
      if (spec == null || spec instanceof GoRangeClause) return null;
      if (spec.getType() != null) return spec.getType();
      return typeOf(getByIndex(spec.getExpressionList(), spec.getDefinitionList().indexOf(o), spec.getDefinitionList().size()), depth + 1);
    }
    if (o instanceof GoParamDefinition || o instanceof GoFieldDefinition) {
      PsiElement declaration = o.getParent();
      return declaration instanceof GoParameterDeclaration ? ((GoParameterDeclaration)declaration).getType()
                                                           : declaration instanceof GoFieldDeclaration ? ((GoFieldDeclaration)declaration).getType() : null;
    }
    if (o instanceof GoReceiver) return ((GoReceiver)o).getType();
    if (o instanceof GoAnonymousFieldDefinition) return ((GoAnonymousFieldDefinition)o).getType();
    return o instanceof GoTypeSpec ? ((GoTypeSpec)o).getSpecType() : null;
  }

  private static @Nullable GoExpression getByIndex(@NotNull List<GoExpression> expressions, int index, int definitions) {
    return expressions.size() == definitions ? GoPsiUtil.getByIndex(expressions, index) : null;
  }

  public static @Nullable GoExpression findExpression(@NotNull GoVarDefinition definition) {
    GoVarSpec spec = ObjectUtils.tryCast(definition.getParent(), GoVarSpec.class);
    return spec != null && !(spec instanceof GoRangeClause)
           ? getByIndex(spec.getExpressionList(), spec.getDefinitionList().indexOf(definition), spec.getDefinitionList().size())
           : null;
  }

  public static @Nullable GoType getUnderlyingType(@NotNull GoType type, @Nullable ResolveState context) {
    return underlying(type);
  }

  public static @Nullable GoType getUnderlyingType(@NotNull GoType type, @Nullable PsiElement context) {
    return underlying(type);
  }

  /** Named types give the type of their declaration, followed to a type literal or a predeclared type. */
  private static @Nullable GoType underlying(@Nullable GoType type) {
    for (int i = 0; type != null && i < MAX_DEPTH; i++) {
      if (type instanceof GoParType) {
        type = ((GoParType)type).getType();
      }
      else if (type instanceof GoSpecType) {
        GoTypeSpec spec = ObjectUtils.tryCast(type.getParent(), GoTypeSpec.class);
        if (spec == null || builtin(type) && !spec.isTypeAlias()) return type;
        type = ((GoSpecType)type).getType();
      }
      else if (GoTypeUtil.isNamedType(type)) {
        PsiElement target = contextlessResolve(type);
        type = target instanceof GoTypeSpec ? ((GoTypeSpec)target).getSpecType()
               : target instanceof GoTypeParamDefinition ? ((GoTypeParamDefinition)target).getTypeParameter() : null;
      }
      else {
        return type;
      }
    }
    return null;
  }

  // ---- constant values

  public static @Nullable Value<?> getValue(@NotNull GoKey key) {
    return key.getExpression() != null ? key.getExpression().getValue() : null;
  }

  public static @Nullable Value<?> getValue(@NotNull GoExpression expression) {
    Object value = valueOf(expression, 0, -1);
    return value != null ? new Value<>(value) : null;
  }

  private static @Nullable Object valueOf(@Nullable GoExpression e, int depth, int iota) {
    if (e == null || depth > MAX_DEPTH) return null;
    e = unwrapParentheses(e);
    String text = e.getText();
    if (e instanceof GoStringLiteral) return unquote(text);
    if (e instanceof GoLiteral) return text.startsWith("'") ? BigInteger.valueOf(unquote(text).codePointAt(0)) : parseNumber(text);
    if (e instanceof GoReferenceExpression) {
      GoConstDefinition target = ObjectUtils.tryCast(((GoReferenceExpression)e).resolve(), GoConstDefinition.class);
      if (target != null && "iota".equals(target.getName()) && builtin(target)) return iota >= 0 ? BigInteger.valueOf(iota) : null;
      return target != null ? constValue(target, depth + 1) : null;
    }
    if (e instanceof GoUnaryExpr) {
      Object operand = valueOf(((GoUnaryExpr)e).getExpression(), depth + 1, iota);
      char op = text.charAt(0);
      if (operand instanceof BigInteger) return op == '-' ? ((BigInteger)operand).negate() : op == '^' ? ((BigInteger)operand).not() : op == '+' ? operand : null;
      if (operand instanceof Double) return op == '-' ? -(Double)operand : op == '+' ? operand : null;
      return operand instanceof Boolean && op == '!' ? !(Boolean)operand : null;
    }
    if (e instanceof GoBinaryExpr) {
      Object left = valueOf(((GoBinaryExpr)e).getLeft(), depth + 1, iota);
      Object right = left != null ? valueOf(((GoBinaryExpr)e).getRight(), depth + 1, iota) : null;
      return right != null ? binary(((GoBinaryExpr)e).getOperator().getText(), left, right) : null;
    }
    return null;
  }

  /** A constant's value; a spec with no expressions repeats those of the previous spec in its group, with its own iota. */
  private static @Nullable Object constValue(@NotNull GoConstDefinition definition, int depth) {
    GoConstSpec spec = ObjectUtils.tryCast(definition.getParent(), GoConstSpec.class);
    if (spec == null) return null;
    GoConstDeclaration declaration = ObjectUtils.tryCast(spec.getParent(), GoConstDeclaration.class);
    List<GoConstSpec> specs = declaration != null ? declaration.getSpecList() : Collections.singletonList(spec);
    int iota = specs.indexOf(spec);
    for (int i = iota; i >= 0; i--) {
      List<GoExpression> expressions = specs.get(i).getExpressionList();
      if (!expressions.isEmpty()) return valueOf(GoPsiUtil.getByIndex(expressions, spec.getDefinitionList().indexOf(definition)), depth, iota);
    }
    return null;
  }

  private static @Nullable Object parseNumber(@NotNull String text) {
    String t = text.replace("_", "").toLowerCase();
    try {
      if (t.startsWith("0x") && !t.contains("p")) return new BigInteger(t.substring(2), 16);
      if (t.startsWith("0b")) return new BigInteger(t.substring(2), 2);
      if (t.startsWith("0o")) return new BigInteger(t.substring(2), 8);
      if (t.matches("0[0-7]+")) return new BigInteger(t.substring(1), 8);
      if (t.matches("[0-9]+")) return new BigInteger(t);
      return t.endsWith("i") ? null : Double.valueOf(t);
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  /** The text of a Go string or rune literal without quotes, escapes decoded. */
  private static @NotNull String unquote(@NotNull String literal) {
    if (literal.length() < 2) return "";
    String body = literal.substring(1, literal.length() - 1);
    if (literal.charAt(0) == '`') return body.replace("\r", "");
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < body.length(); i++) {
      char c = body.charAt(i);
      if (c != '\\' || i + 1 >= body.length()) {
        b.append(c);
        continue;
      }
      char n = body.charAt(++i);
      int index = "abfnrtv".indexOf(n);
      int digits = n == 'x' ? 2 : n == 'u' ? 4 : n == 'U' ? 8 : n >= '0' && n <= '7' ? 3 : 0;
      if (index >= 0) b.append("\u0007\b\f\n\r\t\u000b".charAt(index));
      else if (digits == 0) b.append(n);
      else {
        int start = n >= '0' && n <= '7' ? i : i + 1;
        int end = Math.min(start + digits, body.length());
        b.appendCodePoint(Integer.parseInt(body.substring(start, end), digits == 3 ? 8 : 16));
        i = end - 1;
      }
    }
    return b.toString();
  }

  private static @Nullable Object binary(@NotNull String op, @NotNull Object l, @NotNull Object r) {
    int cmp;
    if (l instanceof String && r instanceof String) {
      if (op.equals("+")) return l + (String)r;
      cmp = ((String)l).compareTo((String)r);
    }
    else if (l instanceof Boolean && r instanceof Boolean) {
      boolean a = (Boolean)l, b = (Boolean)r;
      return op.equals("&&") ? a && b : op.equals("||") ? a || b : op.equals("==") ? a == b : op.equals("!=") ? a != b : null;
    }
    else if (l instanceof BigInteger && r instanceof BigInteger) {
      BigInteger a = (BigInteger)l, b = (BigInteger)r;
      boolean zero = b.signum() == 0;
      switch (op) {
        case "+": return a.add(b);
        case "-": return a.subtract(b);
        case "*": return a.multiply(b);
        case "/": return zero ? null : a.divide(b);
        case "%": return zero ? null : a.remainder(b);
        case "&": return a.and(b);
        case "|": return a.or(b);
        case "^": return a.xor(b);
        case "&^": return a.andNot(b);
        case "<<": return a.shiftLeft(b.intValue());
        case ">>": return a.shiftRight(b.intValue());
      }
      cmp = a.compareTo(b);
    }
    else if (l instanceof Number && r instanceof Number && !(l instanceof Boolean)) {
      double a = ((Number)l).doubleValue(), b = ((Number)r).doubleValue();
      switch (op) {
        case "+": return a + b;
        case "-": return a - b;
        case "*": return a * b;
        case "/": return b == 0 ? null : a / b;
      }
      cmp = Double.compare(a, b);
    }
    else {
      return null;
    }
    switch (op) {
      case "==": return cmp == 0;
      case "!=": return cmp != 0;
      case "<": return cmp < 0;
      case "<=": return cmp <= 0;
      case ">": return cmp > 0;
      case ">=": return cmp >= 0;
    }
    return null;
  }

  // ---- build constraints of the running OS and architecture

  private static final String OS_LIST = " aix android darwin dragonfly freebsd hurd illumos ios js linux nacl netbsd openbsd plan9 solaris wasip1 windows zos ";
  private static final String ARCH_LIST = " 386 amd64 amd64p32 arm armbe arm64 arm64be loong64 mips mipsle mips64 mips64le mips64p32 mips64p32le ppc ppc64 " +
                                          "ppc64le riscv riscv64 s390 s390x sparc sparc64 wasm ";
  private static final String UNIX_LIST = " aix android darwin dragonfly freebsd hurd illumos ios linux netbsd openbsd solaris ";
  private static final String OS = System.getProperty("os.name").toLowerCase().startsWith("mac") ? "darwin"
                                   : System.getProperty("os.name").toLowerCase().startsWith("windows") ? "windows" : "linux";
  private static final String ARCH = System.getProperty("os.arch").equals("aarch64") ? "arm64"
                                     : System.getProperty("os.arch").matches("x86|i386") ? "386" : "amd64";

  private static boolean acceptsBuildConstraints(@NotNull PsiFile file) {
    String[] parts = StringUtil.trimEnd(StringUtil.trimEnd(file.getName(), ".go"), "_test").split("_");
    int n = parts.length;
    if (n > 1 && ARCH_LIST.contains(" " + parts[n - 1] + " ")) {
      if (!parts[n - 1].equals(ARCH)) return false;
      n--;
    }
    if (n > 1 && OS_LIST.contains(" " + parts[n - 1] + " ") && !parts[n - 1].equals(OS)) return false;
    for (PsiElement c = file.getFirstChild(); c != null && !(c instanceof GoPackageClause); c = c.getNextSibling()) {
      if (GoPsiUtil.isGoBuildDirective(c)) {
        String expression = StringUtil.trimStart(c.getText(), "//").substring("go:build".length());
        return new Object() {
          int pos;

          boolean or() {
            boolean v = and();
            while (expression.startsWith("||", skip())) { pos += 2; v |= and(); }
            return v;
          }

          boolean and() {
            boolean v = not();
            while (expression.startsWith("&&", skip())) { pos += 2; v &= not(); }
            return v;
          }

          boolean not() {
            if (expression.startsWith("!", skip())) { pos++; return !not(); }
            if (expression.startsWith("(", pos)) { pos++; boolean v = or(); skip(); pos++; return v; }
            int start = pos;
            while (pos < expression.length() && (Character.isLetterOrDigit(expression.charAt(pos)) || "_.".indexOf(expression.charAt(pos)) >= 0)) pos++;
            return hasTag(expression.substring(start, pos), file);
          }

          int skip() {
            while (pos < expression.length() && Character.isWhitespace(expression.charAt(pos))) pos++;
            return pos;
          }
        }.or();
      }
    }
    return true;
  }

  private static boolean hasTag(@NotNull String tag, @NotNull PsiFile file) {
    if (tag.startsWith("go1.")) {
      GoSdkVersion version = GoSdkService.getInstance(file.getProject()).getSdk(GoUtil.module(file)).getMajorVersion();
      return !version.isLessThan(GoSdkVersion.fromText(tag.substring(2)));
    }
    return tag.equals(OS) || tag.equals(ARCH) || tag.equals("gc") || tag.equals("cgo") || tag.equals("unix") && UNIX_LIST.contains(" " + OS + " ");
  }
}
