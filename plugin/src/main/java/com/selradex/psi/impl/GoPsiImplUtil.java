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
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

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
    while (expression instanceof GoParenthesesExpr && ((GoParenthesesExpr)expression).getExpression() != null) {
      expression = ((GoParenthesesExpr)expression).getExpression();
    }
    return expression;
  }

  public static @Nullable GoReferenceExpression unwrapMulOrPar(@Nullable GoExpression e) {
    while (e instanceof GoParenthesesExpr || e instanceof GoUnaryExpr && ((GoUnaryExpr)e).getMul() != null) {
      e = e instanceof GoParenthesesExpr ? ((GoParenthesesExpr)e).getExpression() : ((GoUnaryExpr)e).getExpression();
    }
    return ObjectUtils.tryCast(e, GoReferenceExpression.class);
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

  // ---- resolution

  public static @Nullable PsiElement resolve(@NotNull GoReferenceExpressionBase reference) {
    String name = reference.getIdentifier().getText();
    PsiElement qualifier = reference instanceof GoReferenceExpression ? ((GoReferenceExpression)reference).getRawQualifier() : reference.getQualifier();
    if (name.equals("_")) return null;
    if (qualifier == null) return resolveUnqualified(name, reference, false);
    PsiElement target = qualifier instanceof GoReferenceExpressionBase ? ((GoReferenceExpressionBase)qualifier).resolve() : null;
    GoPackage pkg = target instanceof GoImportSpec ? resolveImport((GoImportSpec)target) : null;
    return pkg != null ? findInFiles(pkg.getFiles(), name, true) : null;
  }

  public static @Nullable PsiElement contextlessResolve(@NotNull GoType type) {
    GoTypeReferenceExpression reference = type.getTypeReferenceExpression();
    return reference != null ? reference.resolve() : null;
  }

  /**
   * The first definition of {@code name} visible at {@code place}, innermost scope first: the enclosing scopes, the
   * package, the file's imports, the builtins. With {@code innermostOnly}, only the scope that holds {@code place}.
   */
  public static @Nullable GoNamedElement resolveUnqualified(@NotNull String name, @NotNull PsiElement place, boolean innermostOnly) {
    PsiElement prev = place;
    for (PsiElement p = place.getParent(); p != null && !(p instanceof PsiFile); prev = p, p = p.getParent()) {
      if (p instanceof GoTypeSpec && name.equals(((GoTypeSpec)p).getName())) return (GoTypeSpec)p;
      for (PsiElement c = p instanceof GoVarOrConstSpec ? prev : p.getFirstChild(); c != prev; c = c.getNextSibling()) {
        GoNamedElement found = findDefinition(c, name);
        if (found != null) return found;
      }
      if (innermostOnly && (p instanceof GoBlock ? !(p.getParent() instanceof GoSignatureOwner) : p instanceof GoSignatureOwner ||
          p instanceof GoCaseClause || p instanceof GoTypeCaseClause || p instanceof GoCommClause || p instanceof GoIfStatement ||
          p instanceof GoForStatement || p instanceof GoSwitchStatement)) {
        return null;
      }
    }
    PsiFile file = place.getContainingFile();
    GoNamedElement found = file instanceof GoFile && !innermostOnly ? findInFiles(packageFiles((GoFile)file), name, false) : null;
    if (found != null || innermostOnly || !(file instanceof GoFile)) return found;
    VirtualFile builtin = findBuiltinFile(file);
    PsiFile builtinFile = builtin != null ? PsiManager.getInstance(file.getProject()).findFile(builtin) : null;
    // imports by the name written in them, the builtins, then imports by the name their package declares, and dot imports
    for (int pass = 0; pass < 3; pass++) {
      found = pass == 1 && builtinFile instanceof GoFile ? findInFiles(Collections.singletonList((GoFile)builtinFile), name, false) : null;
      for (GoImportSpec spec : pass == 1 ? Collections.<GoImportSpec>emptyList() : ((GoFile)file).getImports()) {
        PsiElement alias = spec.getIdentifier();
        String path = spec.getPath();
        boolean dot = spec.getDot() != null;
        if (pass == 0 && !dot && (alias != null ? alias.textMatches(name) : name.equals(path.substring(path.lastIndexOf('/') + 1)))) return spec;
        GoPackage pkg = pass == 2 && (dot || alias == null) ? resolveImport(spec) : null;
        found = dot && pkg != null ? findInFiles(pkg.getFiles(), name, true) : null;
        if (found != null || pkg != null && !dot && name.equals(pkg.getName())) return ObjectUtils.notNull(found, spec);
      }
      if (found != null) return found;
    }
    return null;
  }

  /** The definition named {@code name} that {@code e} makes in the scope holding it; nested scopes are not entered. */
  private static @Nullable GoNamedElement findDefinition(@Nullable PsiElement e, @NotNull String name) {
    if (e instanceof GoNamedElement) {
      return !(e instanceof GoImportSpec || e instanceof GoMethodDeclaration || e instanceof GoFieldDefinition ||
               e instanceof GoAnonymousFieldDefinition || e instanceof GoMethodSpec) && name.equals(((GoNamedElement)e).getName())
             ? (GoNamedElement)e : null;
    }
    PsiElement[] parts;
    if (e instanceof GoStatement) {
      GoStatement s = (GoStatement)e;
      parts = new PsiElement[]{s.getConstDeclaration(), s.getVarDeclaration(), s.getTypeDeclaration(),
        s instanceof GoSimpleStatement ? ((GoSimpleStatement)s).getShortVarDeclaration() : null,
        s instanceof GoLabeledStatement ? ((GoLabeledStatement)s).getStatement() : null};
    }
    else {
      parts = e == null || e instanceof GoBlock || e instanceof GoExpression || e instanceof GoType || e instanceof GoImportList
              ? PsiElement.EMPTY_ARRAY : e.getChildren();
    }
    for (PsiElement part : parts) {
      GoNamedElement found = findDefinition(part, name);
      if (found != null) return found;
    }
    return null;
  }

  private static @Nullable GoNamedElement findInFiles(@NotNull List<GoFile> files, @NotNull String name, boolean exportedOnly) {
    for (GoFile file : exportedOnly && !Character.isUpperCase(name.charAt(0)) ? Collections.<GoFile>emptyList() : files) {
      GoNamedElement found = findDefinition(file, name);
      if (found != null) return found;
    }
    return null;
  }

  private static @NotNull List<GoFile> packageFiles(@NotNull GoFile file) {
    for (GoPackage pkg : GoPackage.in(file.getContainingDirectory(), null)) {
      if (pkg.getName().equals(file.getPackageName())) return pkg.getFiles();
    }
    return Collections.singletonList(file);
  }

  /** The package an import names: asked of the import resolvers in turn, then looked up in the SDK's sources. */
  private static @Nullable GoPackage resolveImport(@NotNull GoImportSpec spec) {
    String path = spec.getPath();
    Module module = GoUtil.module(spec);
    Collection<GoPackage> packages = null;
    for (GoImportResolver resolver : GoImportResolver.EP_NAME.getExtensionList()) {
      packages = resolver.resolve(path, spec.getProject(), module, createContextOnElement(spec));
      if (packages != null) break;
    }
    if (packages == null || packages.isEmpty()) {
      VirtualFile src = GoSdkService.getInstance(spec.getProject()).getSdk(module).getSrcDir();
      VirtualFile dir = src != null && !path.isEmpty() ? src.findFileByRelativePath(path) : null;
      packages = dir != null ? GoPackage.in(PsiManager.getInstance(spec.getProject()).findDirectory(dir), module) : Collections.emptyList();
    }
    return ObjectUtils.chooseNotNull(ContainerUtil.find(packages, p -> !p.getName().endsWith("_test")), ContainerUtil.getFirstItem(packages));
  }

  public static @Nullable String receiverTypeName(@NotNull GoMethodDeclaration method) {
    GoReceiver receiver = method.getReceiver();
    GoType type = GoTypeUtil.unwrapPointerAndParTypes(receiver != null ? receiver.getType() : null);
    GoTypeReferenceExpression reference = type != null ? type.getTypeReferenceExpression() : null;
    return reference != null ? reference.getIdentifier().getText() : null;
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
      GoUnaryExpr unary = (GoUnaryExpr)o;
      GoType operand = typeOf(unary.getExpression(), depth + 1);
      if (operand == null || unary.getBitAnd() != null) return operand != null ? new GoLightType.LightPointerType(operand) : null;
      GoType underlying = unary.getMul() != null ? operand.getUnderlyingType((PsiElement)null) : null;
      return unary.getMul() == null ? operand : underlying instanceof GoPointerType ? ((GoPointerType)underlying).getType() : null;
    }
    if (o instanceof GoCompositeLit) return ((GoCompositeLit)o).getType();
    if (o instanceof GoConversionExpr) return ((GoConversionExpr)o).getType();
    if (o instanceof GoCallExpr) return GoPsiUtil.getTypeIfConversion((GoCallExpr)o);
    if (o instanceof GoVarDefinition || o instanceof GoConstDefinition) {
      GoVarOrConstSpec<?> spec = ObjectUtils.tryCast(o.getParent(), GoVarOrConstSpec.class);
      if (spec == null || spec instanceof GoRangeClause || spec.getType() != null) return spec != null ? spec.getType() : null;
      return typeOf(valueAt(spec, o), depth + 1);
    }
    PsiElement parent = o.getParent();
    if (o instanceof GoParamDefinition && parent instanceof GoParameterDeclaration) return ((GoParameterDeclaration)parent).getType();
    if (o instanceof GoFieldDefinition && parent instanceof GoFieldDeclaration) return ((GoFieldDeclaration)parent).getType();
    if (o instanceof GoReceiver) return ((GoReceiver)o).getType();
    if (o instanceof GoAnonymousFieldDefinition) return ((GoAnonymousFieldDefinition)o).getType();
    return o instanceof GoTypeSpec ? ((GoTypeSpec)o).getSpecType() : null;
  }

  /** The expression that gives the definition its value, when the spec pairs names and expressions one to one. */
  private static @Nullable GoExpression valueAt(@NotNull GoVarOrConstSpec<?> spec, @NotNull PsiElement definition) {
    List<GoExpression> expressions = spec.getExpressionList();
    int index = spec.getDefinitionList().indexOf(definition);
    return expressions.size() == spec.getDefinitionList().size() && !(spec instanceof GoRangeClause) ? GoPsiUtil.getByIndex(expressions, index) : null;
  }

  public static @Nullable GoExpression findExpression(@NotNull GoVarDefinition definition) {
    return definition.getParent() instanceof GoVarSpec ? valueAt((GoVarSpec)definition.getParent(), definition) : null;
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
      GoTypeSpec spec = type instanceof GoSpecType ? ObjectUtils.tryCast(type.getParent(), GoTypeSpec.class) : null;
      if (type instanceof GoParType) type = ((GoParType)type).getType();
      else if (spec != null) type = builtin(spec) && !spec.isTypeAlias() ? null : ((GoSpecType)type).getType();
      else if (!GoTypeUtil.isNamedType(type)) return type;
      else {
        PsiElement target = type.contextlessResolve();
        type = target instanceof GoTypeSpec ? ((GoTypeSpec)target).getSpecType()
               : target instanceof GoTypeParamDefinition ? ((GoTypeParamDefinition)target).getTypeParameter() : null;
      }
      if (type == null && spec != null && builtin(spec)) return spec.getSpecType();
    }
    return null;
  }

  // ---- constant values: BigInteger, String or Boolean

  public static @Nullable Value<?> getValue(@NotNull GoKey key) {
    return key.getExpression() != null ? key.getExpression().getValue() : null;
  }

  public static @Nullable Value<?> getValue(@NotNull GoExpression expression) {
    Object value = valueOf(expression, 0, -1);
    return value != null ? new Value<>(value) : null;
  }

  private static @Nullable Object valueOf(@Nullable GoExpression e, int depth, int iota) {
    e = e != null && depth < MAX_DEPTH ? unwrapParentheses(e) : null;
    String text = e != null ? e.getText() : "";
    if (e instanceof GoStringLiteral) return unquote(text);
    if (e instanceof GoLiteral) return text.startsWith("'") ? BigInteger.valueOf(unquote(text).codePointAt(0)) : parseInteger(text);
    if (e instanceof GoReferenceExpression) {
      GoConstDefinition target = ObjectUtils.tryCast(((GoReferenceExpression)e).resolve(), GoConstDefinition.class);
      if (target != null && builtin(target) && "iota".equals(target.getName())) return iota >= 0 ? BigInteger.valueOf(iota) : null;
      GoConstSpec spec = target != null ? ObjectUtils.tryCast(target.getParent(), GoConstSpec.class) : null;
      if (spec == null) return null;
      // a spec without expressions repeats those of the previous spec in its group, with its own iota
      List<GoConstSpec> specs = spec.getParent() instanceof GoConstDeclaration ? ((GoConstDeclaration)spec.getParent()).getSpecList() : List.of(spec);
      for (int i = specs.indexOf(spec); i >= 0; i--) {
        List<GoExpression> expressions = specs.get(i).getExpressionList();
        if (!expressions.isEmpty()) return valueOf(GoPsiUtil.getByIndex(expressions, spec.getDefinitionList().indexOf(target)), depth + 1, specs.indexOf(spec));
      }
      return null;
    }
    if (e instanceof GoUnaryExpr) {
      Object v = valueOf(((GoUnaryExpr)e).getExpression(), depth + 1, iota);
      char op = text.charAt(0);
      if (v instanceof BigInteger) return op == '-' ? ((BigInteger)v).negate() : op == '^' ? ((BigInteger)v).not() : op == '+' ? v : null;
      return v instanceof Boolean && op == '!' ? !(Boolean)v : null;
    }
    Object left = e instanceof GoBinaryExpr ? valueOf(((GoBinaryExpr)e).getLeft(), depth + 1, iota) : null;
    Object right = left != null ? valueOf(((GoBinaryExpr)e).getRight(), depth + 1, iota) : null;
    return right != null ? binary(((GoBinaryExpr)e).getOperator().getText(), left, right) : null;
  }

  private static @Nullable BigInteger parseInteger(@NotNull String text) {
    String t = text.replace("_", "").toLowerCase();
    int radix = t.startsWith("0x") ? 16 : t.startsWith("0b") ? 2 : t.startsWith("0o") ? 8 : t.matches("0[0-7]+") ? 8 : 10;
    try {
      return new BigInteger(radix == 10 ? t : t.substring(t.startsWith("0") && Character.isLetter(t.charAt(Math.min(1, t.length() - 1))) ? 2 : 1), radix);
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  /** The text of a Go string or rune literal without quotes, escapes decoded. */
  private static @NotNull String unquote(@NotNull String literal) {
    String body = literal.length() < 2 ? "" : literal.substring(1, literal.length() - 1);
    if (literal.startsWith("`")) return body.replace("\r", "");
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < body.length(); i++) {
      char c = body.charAt(i), n = i + 1 < body.length() ? body.charAt(i + 1) : 0;
      int digits = n == 'x' ? 2 : n == 'u' ? 4 : n == 'U' ? 8 : n >= '0' && n <= '7' ? 3 : 0;
      if (c != '\\' || n == 0) {
        b.append(c);
      }
      else if (digits == 0) {
        int simple = "abfnrtv".indexOf(n);
        b.append(simple >= 0 ? "\u0007\b\f\n\r\t\u000b".charAt(simple) : n);
        i++;
      }
      else {
        int start = digits == 3 ? i + 1 : i + 2, end = Math.min(start + digits, body.length());
        b.appendCodePoint(Integer.parseInt(body.substring(start, end), digits == 3 ? 8 : 16));
        i = end - 1;
      }
    }
    return b.toString();
  }

  @SuppressWarnings("unchecked")
  private static @Nullable Object binary(@NotNull String op, @NotNull Object l, @NotNull Object r) {
    if (l instanceof Boolean && r instanceof Boolean) {
      boolean a = (Boolean)l, b = (Boolean)r;
      return op.equals("&&") ? a && b : op.equals("||") ? a || b : op.equals("==") ? a == b : op.equals("!=") ? a != b : null;
    }
    if (l.getClass() != r.getClass() || l instanceof Boolean) return null;
    if (l instanceof String && op.equals("+")) return l + (String)r;
    int cmp = Integer.signum(((Comparable<Object>)l).compareTo(r)), relation = List.of("<", "==", ">", "<=", "!=", ">=").indexOf(op);
    if (relation >= 0) return relation < 3 ? cmp == relation - 1 : cmp != 4 - relation;
    BigInteger a = l instanceof BigInteger ? (BigInteger)l : null, b = (BigInteger)(a != null ? r : null);
    boolean zero = b == null || b.signum() == 0;
    switch (a != null ? op : "") {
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
    return null;
  }

  // ---- build constraints, for the OS and architecture this runs on

  private static final String OS_LIST = " aix android darwin dragonfly freebsd hurd illumos ios js linux netbsd openbsd plan9 solaris wasip1 windows zos ";
  private static final String ARCH_LIST = " 386 amd64 arm arm64 loong64 mips mipsle mips64 mips64le ppc64 ppc64le riscv64 s390x wasm ";
  public static final String OS = System.getProperty("os.name").startsWith("Mac") ? "darwin"
                                  : System.getProperty("os.name").startsWith("Windows") ? "windows" : "linux";
  public static final String ARCH = System.getProperty("os.arch").equals("aarch64") ? "arm64" : "amd64";

  /** The file's name suffixes (_GOOS, _GOARCH) and its `//go:build` line accept the target. */
  public static boolean allowed(@NotNull PsiFile file, @Nullable PsiFile context, @Nullable Module module) {
    String[] parts = StringUtil.trimEnd(StringUtil.trimEnd(file.getName(), ".go"), "_test").split("_");
    int n = parts.length;
    if (n > 1 && ARCH_LIST.contains(" " + parts[n - 1] + " ") && !parts[--n].equals(ARCH)) return false;
    if (n > 1 && OS_LIST.contains(" " + parts[n - 1] + " ") && !parts[n - 1].equals(OS)) return false;
    GoSdkVersion version = GoSdkService.getInstance(file.getProject()).getSdk(module).getMajorVersion();
    for (PsiElement c = file.getFirstChild(); c != null && !(c instanceof GoPackageClause); c = c.getNextSibling()) {
      if (!GoPsiUtil.isGoBuildDirective(c)) continue;
      // each tag becomes T or F, then operators are reduced until one value is left (&& binds tighter than ||)
      String e = Pattern.compile("[\\w.]+").matcher(c.getText().substring("//go:build".length()).replaceAll("\\s", "")).replaceAll(m -> {
        String tag = m.group();
        return (tag.startsWith("go1.") ? !version.isLessThan(GoSdkVersion.fromText(tag.substring(2))) : tag.equals(OS) || tag.equals(ARCH) ||
               tag.equals("gc") || tag.equals("cgo") || tag.equals("unix") && !OS.equals("windows")) ? "T" : "F";
      });
      for (String p = ""; !p.equals(e); ) {
        p = e;
        e = e.replace("!T", "F").replace("!F", "T").replace("(T)", "T").replace("(F)", "F").replace("T&&T", "T").replaceAll("F&&[TF]|T&&F", "F")
          .replaceAll("(?<!&)(T\\|\\|[TF]|F\\|\\|T)(?!&)", "T").replaceAll("(?<!&)F\\|\\|F(?!&)", "F");
      }
      return e.equals("T");
    }
    return true;
  }
}
