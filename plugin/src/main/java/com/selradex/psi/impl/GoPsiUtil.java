/*
 * Static helpers over the Go PSI tree for inspections, resolution and editing. They report the
 * definitions declared by statements, classify top-level and build comments, and find which loop,
 * switch or if owns a piece of code. They also tell conversions from calls, follow type-alias
 * chains, and split an example function body into code and expected output. Most helpers only read
 * the tree. The alias and example results are stored with CachedValuesManager, keyed on the spec
 * or declaration and dropped when the package or declaration changes. The alias walks carry a
 * visited set so that cyclic aliases end in null rather than endless recursion.
 */
package com.selradex.psi.impl;

import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.selradex.codeInsight.GoCodeInsightSettings;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoBuiltinArgumentList;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoConversionExpr;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoForClause;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoImportList;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoKey;
import com.selradex.psi.GoLabeledStatement;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoPsiTreeChangeProcessor;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoSelectStatement;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoSwitchStatement;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeAssertionExpr;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameter;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoTypeSwitchStatement;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoValue;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.sdk.GoTargetSdkVersionProvider;
import com.selradex.util.GoUtil;
import com.selradex.util.Value;
import com.intellij.lang.ASTNode;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairProcessor;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Convertor;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Has no fields: each method works only on its arguments and the PSI, caches and services
 * reachable from them.
 */
public final class GoPsiUtil {
    /**
     * Returns false as soon as the processor asks to stop and true otherwise, so callers can chain
     * it with &&. A null statement counts as nothing to process.
     */
    public static boolean processDefinitions(@Nullable GoStatement statement, @NotNull Processor<? super GoNamedElement> processor) {
        if (statement == null) return true;
        // Lets a long walk over many statements be cancelled between statements.
        ProgressManager.checkCanceled();

        // Elements that GoInspectionUtil does not treat as primary definitions are skipped by
        // answering true, so they never reach the caller's processor and never stop the walk.
        Processor<GoNamedElement> wrapper = e -> !GoInspectionUtil.isPrimaryDefinition(e) || processor.process(e);

        // Const, var and type declarations are tried in that order, then the short var declaration
        // of a simple statement, then the statement wrapped by a label. The && chain stops at the
        // first part whose processor returns false.
        return processDefinitions(statement.getConstDeclaration(), wrapper) &&
               processDefinitions(statement.getVarDeclaration(), wrapper) &&
               processDefinitions(statement.getTypeDeclaration(), wrapper) &&
               (!(statement instanceof GoSimpleStatement) || processDefinitions(((GoSimpleStatement)statement).getShortVarDeclaration(), wrapper)) &&
               (!(statement instanceof GoLabeledStatement) || processDefinitions(((GoLabeledStatement)statement).getStatement(), wrapper));
    }

    /**
     * Processes all variable/constant definitions in the list of specs.
     */
    public static boolean processDefinitions(@Nullable GoVarOrConstDeclaration<?> declaration, @NotNull Processor<GoNamedElement> processor) {
        // A missing declaration has nothing to report and lets the walk go on.
        if (declaration == null) return true;

        for (GoVarOrConstSpec<?> spec : declaration.getSpecList()) {
            // Each spec reports all its definitions before the next spec is started; one refusal
            // ends the whole declaration.
            if (!processDefinitions(spec, processor)) return false;
        }
        return true;
    }

    private static boolean processDefinitions(@Nullable GoTypeDeclaration typeDeclaration,
                                              @NotNull Processor<GoNamedElement> processor) {
        // ContainerUtil.and is true for an empty spec list and stops at the first spec the
        // processor refuses.
        return typeDeclaration == null ||
               ContainerUtil.and(typeDeclaration.getTypeSpecList(), typeSpec -> processor.process(typeSpec));
    }

    private static boolean processDefinitions(@Nullable GoVarOrConstSpec<?> spec, @NotNull Processor<GoNamedElement> processor) {
        if (spec == null) return true;

        // Every name in a spec such as `var a, b = 1, 2` is handed over in source order, a before
        // b.
        return ContainerUtil.and(spec.getDefinitionList(), namedElement -> processor.process(namedElement));
    }

    /**
     * A call counts only if its callee, with parentheses removed, is a plain reference whose name
     * is among names and that resolves to a builtin. For example `(len)(s)` matches "len", but a
     * local function named len does not. The cheap name test runs first so resolve runs only for
     * matching names, and an empty names array always gives false.
     */
    public static boolean isBuiltinFunctionCall(@NotNull GoCallExpr callExpr, String @NotNull ... names) {
        GoReferenceExpression referenceExpr = ObjectUtils.tryCast(callExpr.getExpression().unwrapParentheses(), GoReferenceExpression.class);
        String text = referenceExpr != null ? referenceExpr.getIdentifier().getText() : null;
        return text != null && ContainerUtil.exists(names, text::equals) && GoPsiImplUtil.builtin(referenceExpr.resolve());
    }

    public static boolean isFlaggedComment(@NotNull String commentText, @NotNull String flag) {
        // The text must start with the flag, and the flag must either end the text or be followed
        // by whitespace. With flag "+build", "+build linux" and "+build" match but "+buildx" does
        // not.
        return commentText.startsWith(flag)
               && (commentText.length() <= flag.length() || StringUtil.isWhiteSpace(commentText.charAt(flag.length())));
    }

    public static boolean isFlaggedComment(@Nullable PsiElement o, @NotNull String flag) {
        // Only comments whose parent is the file itself count, and exactly one leading "//" is
        // removed with nothing trimmed after it. So "//go:generate x" matches flag "go:generate"
        // but "// go:generate x" does not.
        return o instanceof PsiComment && o.getParent() instanceof GoFile
               && isFlaggedComment(StringUtil.trimStart(o.getText(), "//"), flag);
    }

    public static boolean isBuildTagComment(@Nullable PsiElement o) {
        // Unlike the top-level check, the comment may sit anywhere in the tree.
        return o instanceof PsiComment && isBuildTagComment(StringUtil.trimStart(o.getText(), "//"));
    }

    public static boolean isBuildTagComment(@NotNull String commentText) {
        // Leading whitespace is trimmed first, so "// +build linux" matches as well as "//+build
        // linux".
        return isFlaggedComment(StringUtil.trimLeading(commentText), "+build");
    }

    public static boolean isGoBuildDirective(@NotNull PsiElement o) {
        // Strips one "//" and nothing more, so a space between the slashes and "go:build" makes
        // the comment not match.
        return o instanceof PsiComment && isGoBuildDirective(StringUtil.trimStart(o.getText(), "//"));
    }

    /**
     * @param commentText comment text without the leading "//"
     * @return whether this comment is a "go:build" directive
     */
    public static boolean isGoBuildDirective(@NotNull String commentText) {
        // No leading whitespace is trimmed here, unlike the +build check.
        return isFlaggedComment(commentText, "go:build");
    }

    @Nullable
    public static GoCompositeElement getContinueStatementOwner(@NotNull PsiElement o) {
        // The nearest for statement or function literal is found. If a function literal is nearer,
        // the cast yields null, because a continue cannot reach a loop outside the literal it is
        // written in.
        return ObjectUtils.tryCast(PsiTreeUtil.getParentOfType(o, GoForStatement.class, GoFunctionLit.class), GoForStatement.class);
    }

    @Nullable
    public static PsiElement getBreakStatementOwner(@NotNull PsiElement o) {
        // Switch, for and select statements can all be left by break; labels are not considered
        // here.
        GoCompositeElement owner = PsiTreeUtil.getParentOfType(
          o, GoSwitchStatement.class, GoForStatement.class, GoSelectStatement.class, GoFunctionLit.class);
        // A function literal closer than any of them means the break has no owner inside its own
        // body scope.
        return owner instanceof GoFunctionLit ? null : owner;
    }

    public static boolean isWhiteSpaceOrCommentOrEmpty(@Nullable PsiElement e) {
        // A null element gives false, not true.
        return isWhiteSpaceOrCommentOrEmptyNode(e != null ? e.getNode() : null);
    }

    private static boolean isWhiteSpaceOrCommentOrEmptyNode(@Nullable ASTNode node) {
        if (node == null) return false;
        IElementType type = node.getElementType();
        // Besides comments and whitespace, any node whose text range is empty also counts, so
        // zero-length nodes are skipped by callers.
        return GoParserDefinition.Lazy.COMMENTS.contains(type) || TokenType.WHITE_SPACE == type || node.getTextRange().isEmpty();
    }

    /**
     * The returned function rebuilds an element's text from its leaves in order, dropping
     * comments. It writes "{}" in place of each composite literal value and each block without
     * visiting their children. For example, `f(x, T{1, 2})` becomes `f(x, T{})`.
     */
    public static @NotNull Function<PsiElement, String> getTextAndSkipLiterals() {
        return element -> {
            StringBuffer b = new StringBuffer();
            element.accept(new PsiRecursiveElementWalkingVisitor() {
                @Override
                public void visitElement(@NotNull PsiElement o) {
                    // Returning here without calling super stops the walk from descending into the
                    // replaced literal or block.
                    if (o instanceof GoLiteralValue || o instanceof GoBlock) {
                        b.append("{}");
                    }
                    else if (o instanceof PsiComment) {
                        // comments are skipped
                    }
                    else {
                        // Only leaves carry text; composite elements are walked through so that
                        // their leaves are appended one by one.
                        if (o instanceof LeafElement) {
                            b.append(o.getText());
                        }
                        super.visitElement(o);
                    }
                }
            });
            return b.toString();
        };
    }

    public static boolean fromGeneratedFile(@Nullable PsiElement e) {
        PsiFile file = e != null ? e.getContainingFile() : null;
        if (!(file instanceof GoFile)) return false;
        // Files without a virtual file, such as ones created only in memory, are never reported as
        // generated.
        return file.getVirtualFile() != null && ((GoFile)file).isGenerated();
    }

    @Contract("null -> false")
    public static boolean isIfCondition(@Nullable GoExpression e) {
        // The expression must be the condition itself, compared by identity, so a part of the
        // condition such as `a` in `a && b` gives false.
        GoIfStatement ifStatement = e != null ? getParentIfStatement(e) : null;
        return ifStatement != null && ifStatement.getCondition() == e;
    }

    @Nullable
    public static GoIfStatement getParentIfStatement(@NotNull PsiElement expr) {
        // getParentOfType excludes the element itself and finds the nearest enclosing statement.
        PsiElement parent = PsiTreeUtil.getParentOfType(expr, GoStatement.class);
        if (parent == null) return null;
        // The condition of an if has the if as its nearest statement. An expression in the init
        // part, as in `if x := f(); x > 0`, has the simple statement as its nearest statement, and
        // that statement's parent is the if.
        return parent instanceof GoIfStatement ? (GoIfStatement)parent
                                               : ObjectUtils.tryCast(parent.getParent(), GoIfStatement.class);
    }

    /**
     * A simple statement directly under an if, a for clause or an expression switch counts only if
     * that header also has an expression, i.e. it is the init part of `init; cond`. Any simple
     * statement directly under a type switch counts.
     */
    public static boolean isSimpleStatementFromIfForSwitch(@NotNull GoSimpleStatement statement) {
        PsiElement parent = statement.getParent();
        if (parent instanceof GoIfStatement) {
            return ((GoIfStatement)parent).getExpression() != null;
        }
        if (parent instanceof GoForClause) {
            return ((GoForClause)parent).getExpression() != null;
        }
        if (parent instanceof GoExprSwitchStatement) {
            return ((GoExprSwitchStatement)parent).getExpression() != null;
        }
        return parent instanceof GoTypeSwitchStatement;
    }

    @Nullable
    public static <L, R> R getCorrespondingRightExpr(@NotNull L leftExpr,
                                                     @NotNull List<L> leftExprs,
                                                     @NotNull List<R> rightExprs) {
        // indexOf finds the first equal left element. A missing left element (-1) or a right list
        // that is too short both give null. In `a, b := f(), g()`, b has index 1 and maps to g().
        return getByIndex(rightExprs, leftExprs.indexOf(leftExpr));
    }

    @Nullable
    public static <L, R> L getCorrespondingLeftExpr(@NotNull R rightExpr,
                                                    @NotNull List<R> rightExprs,
                                                    @NotNull List<L> leftExprs) {
        return getByIndex(leftExprs, rightExprs.indexOf(rightExpr));
    }

    @Nullable
    public static <T> T getByIndex(@NotNull List<T> list, int index) {
        // Guards both ends, so -1 from indexOf and indexes past the end both give null instead of
        // throwing.
        return 0 <= index && index < list.size() ? list.get(index) : null;
    }

    public static boolean isInsideTypeSwitchAssertion(@NotNull GoTypeReferenceExpression o) {
        PsiElement parent = o.getParent();
        PsiElement grandParent = parent != null ? parent.getParent() : null;
        // Only a reference that forms the type of an assertion, such as T in `x.(T)`, goes on to
        // the statement check.
        if (!(parent instanceof GoType && grandParent instanceof GoTypeAssertionExpr)) return false;
        return isInsideTypeSwitchAssertion(PsiTreeUtil.getParentOfType(grandParent, GoStatement.class));
    }

    /**
     * For example {@code switch foo := bar.(type) {...}} or {@code switch foo := a.(*f) {...}}.
     */
    public static boolean isInsideTypeSwitchAssertion(@Nullable GoStatement statement) {
        // The statement must be a simple or assignment statement that sits directly under an
        // expression switch. It must be followed neither by a semicolon nor by a line break. That
        // makes it the switch header directly before `{`, not an init statement ending in `;`.
        if (!(statement instanceof GoSimpleStatement || statement instanceof GoAssignmentStatement)) return false;
        PsiElement nextSibling = PsiTreeUtil.skipWhitespacesAndCommentsForward(statement);
        // Grouped as (next is a semicolon) || (a newline follows); either one means the statement
        // is not the switch header.
        if (nextSibling != null && nextSibling.getNode().getElementType() == GoTypes.SEMICOLON || hasNewLineAfter(statement)) return false;
        return statement.getParent() instanceof GoExprSwitchStatement;
    }

    @Nullable
    public static GoReferenceExpression getCallReference(@NotNull GoExpression callExpr) {
        // Only call expressions and builtin calls have a callee; any other expression yields null.
        GoExpression calledExpr = null;
        if (callExpr instanceof GoCallExpr) {
            calledExpr = ((GoCallExpr)callExpr).getExpression();
            // For a generic call such as `F[int](x)`, the type arguments are dropped so that the
            // reference F is returned, not the index expression.
            if (calledExpr instanceof GoIndexOrSliceExpr && isCallOrConversionWithTypeInstantiation(((GoIndexOrSliceExpr)calledExpr))) {
               calledExpr = ((GoIndexOrSliceExpr)calledExpr).getExpression();
            }
        }
        else if (callExpr instanceof GoBuiltinCallExpr) {
            calledExpr = ((GoBuiltinCallExpr)callExpr).getExpression();
        }
        // Unwrapping star and parentheses means `(*T)(x)` yields the reference T.
        return calledExpr != null
               ? ObjectUtils.tryCast(GoPsiImplUtil.unwrapMulOrPar(calledExpr), GoReferenceExpression.class)
               : null;
    }

    @Contract("null -> false")
    public static boolean isConversionExpression(@Nullable GoExpression expr) {
        // Covers the explicit conversion node and call-shaped conversions whose callee resolves to
        // a type spec or a type parameter.
        return expr instanceof GoConversionExpr || expr != null && getTypeFromCallLikeConversion(expr) != null;
    }

    /**
     * Dispatches on the node kind; anything that is not a call, builtin call or conversion gives
     * null.
     */
    @Nullable
    public static GoType getTypeIfConversion(@Nullable PsiElement element) {
        if (element instanceof GoCallExpr) {
            return getTypeIfConversion(((GoCallExpr)element));
        }

        if (element instanceof GoBuiltinCallExpr) {
            return getTypeIfConversion(((GoBuiltinCallExpr)element));
        }

        if (element instanceof GoConversionExpr) {
            return GoPsiImplUtil.getTypeFromSpecIfNeeded(((GoConversionExpr)element).getType());
        }

        return null;
    }

    @Nullable
    public static GoType getTypeIfConversion(@NotNull GoCallExpr callExpr) {
        // The callee must resolve to a type for the call to be a conversion; a call of a function
        // or variable gives null.
        GoType typeFromExpression = getTypeFromCallLikeConversion(callExpr);
        GoType type = typeFromExpression != null ? GoPsiImplUtil.getTypeFromSpecIfNeeded(typeFromExpression) : null;

        // Pointer stars written in the callee are added back. For `(*T)(p)` the resolved type T
        // becomes *T.
        return type != null ? wrapWithPointers(type, callExpr.getExpression()) : null;
    }

    @Nullable
    public static GoType getTypeIfConversion(@NotNull GoBuiltinCallExpr callExpr) {
        // Unlike the plain call case, no pointer wrapping is applied to builtin calls.
        GoType typeFromExpression = getTypeFromCallLikeConversion(callExpr);
        return typeFromExpression != null ? GoPsiImplUtil.getTypeFromSpecIfNeeded(typeFromExpression) : null;
    }

    @Nullable
    private static GoType getTypeFromCallLikeConversion(@NotNull GoExpression callExpr) {
        GoReferenceExpression calledRef = getCallReference(callExpr);
        if (calledRef == null) return null;
        // Resolving the callee decides the case: a type spec yields its spec type, a type
        // parameter definition yields its parameter, and anything else means a normal call.
        PsiElement element = calledRef.resolve();
        if (element instanceof GoTypeSpec) {
            return ((GoTypeSpec)element).getSpecType();
        }
        if (element instanceof GoTypeParamDefinition) {
            return ((GoTypeParamDefinition)element).getTypeParameter();
        }

        return null;
    }

    @NotNull
    private static GoType wrapWithPointers(@NotNull GoType type, @NotNull GoExpression exprWithUnaryMul) {
        GoExpression expr = GoPsiImplUtil.unwrapParentheses(exprWithUnaryMul);
        // Each unary `*` adds one pointer level, and parentheses are skipped between levels. For
        // `(*(*T))` the loop runs twice and gives **T.
        while (expr instanceof GoUnaryExpr && ((GoUnaryExpr)expr).getMul() != null) {
            type = new GoLightType.LightPointerType(type);
            expr = GoPsiImplUtil.unwrapParentheses(((GoUnaryExpr)expr).getExpression());
        }
        return type;
    }

    @Contract("null -> null")
    public static GoType getTypeIfTypeReference(@Nullable GoExpression expression) {
        if (expression == null) {
            return null;
        }

        // unwrapMulOrPar may return null when the expression is not a star or parenthesised
        // reference; the result is then null.
        GoReferenceExpression referenceExpression = GoPsiImplUtil.unwrapMulOrPar(expression);
        PsiElement resolve = referenceExpression != null ? referenceExpression.resolve() : null;
        // Only type specs count here, so a reference to a type parameter gives null, unlike in the
        // conversion path.
        GoTypeSpec typeSpec = ObjectUtils.tryCast(resolve, GoTypeSpec.class);
        GoType type = typeSpec != null ? typeSpec.getSpecType() : null;

        return type != null ? wrapWithPointers(type, expression) : null;
    }

    @NotNull
    public static <K, V> MultiMap<K, V> toMultiMap(@NotNull List<V> list, @NotNull Convertor<? super V, ? extends K> convertor) {
        // A linked-set MultiMap keeps the keys and the values under each key in insertion order,
        // and drops a value already stored under the same key.
        MultiMap<K, V> map = MultiMap.createLinkedSet();
        for (V type : list) {
            // The convertor runs once per element. With strings "a", "bb", "c" keyed by length,
            // the result is 1 → [a, c] and 2 → [bb].
            map.putValue(convertor.convert(type), type);
        }
        return map;
    }

    public static boolean notQualified(@Nullable PsiElement e) {
        // Only value and type references can be qualified; any other element, null included, gives
        // false.
        if (!(e instanceof GoReferenceExpression || e instanceof GoTypeReferenceExpression)) return false;
        return ((GoReferenceExpressionBase)e).getQualifier() == null;
    }

    @Contract("null -> false")
    public static boolean isImportSpecOrPackage(@Nullable PsiElement resolve) {
        // Ranks an import spec and a package the same, so that callers can treat a qualifier
        // resolving to either alike.
        return resolve instanceof GoImportSpec || GoPackageUtil.isGoPackage(resolve);
    }

    @NotNull
    private static List<PsiComment> findLastCommentGroup(@Nullable GoBlock block) {
        // With no block there is no comment group.
        if (block == null) return ContainerUtil.emptyList();

        List<PsiComment> result = new SmartList<>();
        // Walks children backwards from the end. Whitespace is passed over, so blank lines do not
        // split a group. Non-comment children met before any comment are skipped, and the first
        // one met after a comment ends the group.
        PsiElement child = block.getLastChild();
        while (child != null) {
            if (child instanceof PsiComment) {
                result.add(((PsiComment)child));
            } else if (!(child instanceof PsiWhiteSpace)) {
                if (!result.isEmpty()) break;
            }
            child = child.getPrevSibling();
        }
        // The comments were gathered last-first, so reversing returns them in source order.
        return ContainerUtil.reverse(result);
    }

    private static boolean isExpectedOutputComments(@NotNull List<PsiComment> comments) {
        PsiComment psiComment = ContainerUtil.getFirstItem(comments);
        // Only the first comment of the group is checked, ignoring case and spacing after "//". An
        // empty group yields "", which matches neither marker.
        String text = psiComment != null ? StringUtil.trimStart(psiComment.getText(), "//").trim() : "";
        return StringUtil.startsWithIgnoreCase(text, "Output:") || StringUtil.startsWithIgnoreCase(text, "Unordered output:");
    }

    @Nullable
    public static Pair<String, String> getExampleCodeAndOutput(@NotNull GoFunctionDeclaration declaration) {
        // Stored per declaration and recomputed when the declaration changes. The pair holds the
        // code and the output text, and the output is null when the body has no output comment
        // group.
        return CachedValuesManager.getCachedValue(declaration, () -> {
            GoBlock block = declaration.getBlock();
            // A declaration without a body gives null, and that null is cached as well.
            if (block == null) return CachedValueProvider.Result.create(null, declaration);
            List<PsiComment> comments = findLastCommentGroup(block);

            StringBuilder codeText = new StringBuilder();
            String output = null;

            if (isExpectedOutputComments(comments)) {
                PsiComment outputStart = comments.get(0);
                // Text is taken from the children that getChildren returns, in order, up to the
                // first comment of the output group, so the output comments stay out of the code.
                for (PsiElement child : block.getChildren()) {
                    if (child == outputStart) break;
                    codeText.append(child.getText());
                }
                output = getOutput(comments);
            } else {
                codeText.append(block.getText());
            }

            // At most one "{", then one "\n" are removed from the start, and one "}", then one
            // "\n" from the end. A block text "{\nx\n}" becomes "\nx\n}", then "x\n}", then "x\n",
            // then "x".
            String code = StringUtil.trimStart(codeText.toString(), "{");
            code = StringUtil.trimStart(code, "\n");
            code = StringUtil.trimEnd(code, "}");
            code = StringUtil.trimEnd(code, "\n");
            return CachedValueProvider.Result.create(Pair.create(code, output), declaration);
        });
    }

    @NotNull
    private static String getOutput(@NotNull List<PsiComment> comments) {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (PsiComment comment : comments) {
            // Each line loses its "//" and leading whitespace and is ended with "\n", so the
            // result always ends with a newline when there is at least one comment.
            String text = StringUtil.trimLeading(StringUtil.trimStart(comment.getText(), "//"));
            // Only the first line carries the marker. ["// Output:", "// 2"] yields "\n2\n", and
            // ["// Output: 1", "// 2"] yields "1\n2\n".
            if (first) {
                if (StringUtil.startsWithIgnoreCase(text, "Output:")) {
                    text = StringUtil.trimLeading(text.substring("Output:".length()));
                }
                else if (StringUtil.startsWithIgnoreCase(text, "Unordered output:")) {
                    text = StringUtil.trimLeading(text.substring("Unordered output:".length()));
                }
            }
            result.append(text).append("\n");
            first = false;
        }
        return result.toString();
    }

    public static boolean isMethodExpressionQualifier(@NotNull PsiElement element) {
        // Climbs through enclosing parentheses so that `(T).M` and `(*T).M` are judged by the
        // outermost parenthesised form.
        PsiElement adjustedElement = skipParens(element);
        PsiElement parent = adjustedElement.getParent();
        // The outermost form must be the raw qualifier of a reference expression; being elsewhere
        // in the reference does not count.
        boolean isQualifier = parent instanceof GoReferenceExpression && adjustedElement == ((GoReferenceExpression)parent).getRawQualifier();
        if (!isQualifier) {
            return false;
        }
        // A type in qualifier position, such as a parenthesised pointer type, is a method
        // expression without further checks.
        if (element instanceof GoType) {
            return true;
        }
        // An expression qualifier must resolve to a type spec after star and parentheses are
        // removed: `T.M` with T a type gives true, `v.M` with v a variable gives false.
        GoReferenceExpression ref = GoPsiImplUtil.unwrapMulOrPar(ObjectUtils.tryCast(element, GoExpression.class));
        return ref != null && ref.resolve() instanceof GoTypeSpec;
    }

    @Nullable
    @Contract("!null -> !null; null -> null")
    public static PsiElement skipParens(@Nullable PsiElement element) {
        // Expressions climb through parenthesised expressions and types climb through
        // parenthesised types. Any other element is returned unchanged.
        Class<?> parensClass = element instanceof GoExpression ? GoParenthesesExpr.class :
                               element instanceof GoType? GoParType.class
                               : null;
        return parensClass != null ? skipParents(element, parensClass) : element;
    }

    @Nullable
    @Contract("!null, _ -> !null; null, _ -> null")
    public static PsiElement skipParents(@Nullable PsiElement element, @NotNull Class<?> aClass) {
        // Walks upwards, not into children: it returns the outermost ancestor of the given class
        // that the element sits inside without a break, or the element itself if its parent is not
        // of that class.
        PsiElement parent = element != null ? element.getParent() : null;
        PsiElement prev = element;
        while (aClass.isInstance(parent)) {
            prev = parent;
            parent = parent.getParent();
        }
        return prev;
    }

    @Contract("null -> false")
    public static boolean isTopLevelDeclaration(@Nullable PsiElement element) {
        // The package clause and the import list are top level wherever they are asked about.
        if (element instanceof GoPackageClause || element instanceof GoImportList) return true;
        if (element instanceof GoTopLevelDeclaration) {
            // A declaration is top level only if its stub or PSI parent is the file itself. Stub
            // parents are used so that the check can run without loading the syntax tree.
            return PsiTreeUtil.getStubOrPsiParent(element) instanceof GoFile;
        }
        GoTopLevelDeclaration topLevelDeclaration = PsiTreeUtil.getStubOrPsiParentOfType(element, GoTopLevelDeclaration.class);
        // Names declared inside a function or method body are local.
        if (topLevelDeclaration instanceof GoFunctionOrMethodDeclaration) return false;
        // Type specs, var or const definitions and specs are judged by the parent of their
        // enclosing declaration. `var x int` at file level gives true for x, while inside a
        // function body it gives false. Other elements must have the file as their own parent.
        return topLevelDeclaration != null
               && (element instanceof GoTypeSpec || element instanceof GoVarOrConstDefinition || element instanceof GoVarOrConstSpec)
               ? PsiTreeUtil.getStubOrPsiParent(topLevelDeclaration) instanceof GoFile
               : PsiTreeUtil.getStubOrPsiParent(element) instanceof GoFile;
    }

    @Nullable
    public static GoTypeSpec findBaseAliasedTypeSpec(@Nullable GoTypeSpec spec) {
        if (spec == null) {
            return null;
        }
        // Cached per spec and dropped by the package modification tracker, since the alias chain
        // can cross files of the package.
        return CachedValuesManager.getCachedValue(spec, () -> CachedValueProvider.Result.create(
          findBaseAliasedTypeSpec(spec, new HashSet<>()),
          GoPsiTreeChangeProcessor.packageModificationTracker(spec)
        ));
    }

    private static GoTypeSpec findBaseAliasedTypeSpec(@Nullable GoTypeSpec spec, @NotNull Set<GoTypeSpec> visitedSpecs) {
        // A spec seen before ends the walk with null, which the caller replaces by the spec it
        // resolved.
        if (spec == null || !visitedSpecs.add(spec)) {
            return null;
        }

        if (spec.isTypeAlias()) {
            // Pointer and parenthesised types are stripped first, so `type P = *T` leads to T.
            GoType aliasedType = GoTypeUtil.unwrapPointerAndParTypes(spec.getSpecType().getType());
            GoTypeSpec resolve = aliasedType != null ? ObjectUtils.tryCast(aliasedType.contextlessResolve(), GoTypeSpec.class) : null;
            // For `type A = B; type B = C; type C struct{}` the result is C. For a cycle `type A =
            // B; type B = A` the inner call returns null on the repeat, and the last resolved
            // spec, A, is returned. An alias to an unnamed type such as `[]int` has no spec and
            // gives null.
            return ObjectUtils.chooseNotNull(findBaseAliasedTypeSpec(resolve, visitedSpecs), resolve);
        }

        return spec;
    }

    @Contract("null -> null")
    public static GoType unwrapAlias(@Nullable GoTypeSpec spec) {
        if (spec == null) {
            return null;
        }
        // Same caching rule as for the base spec: stored per spec and reset when the package
        // changes.
        return CachedValuesManager.getCachedValue(spec, () -> CachedValueProvider.Result.create(
          unwrapAlias(spec, new HashSet<>()),
          GoPsiTreeChangeProcessor.packageModificationTracker(spec)
        ));
    }

    @Contract("null, _ -> null")
    private static GoType unwrapAlias(@Nullable GoTypeSpec spec, @NotNull Set<GoTypeSpec> visitedSpecs) {
        // A repeated spec means a cyclic alias chain, and null is returned.
        if (spec == null || !visitedSpecs.add(spec)) {
            return null;
        }

        if (spec.isTypeAlias()) {
            GoType aliasedType = spec.getSpecType().getType();
            // An alias to an unnamed type such as `type A = []int` yields that type element
            // directly.
            if (!GoTypeUtil.isNamedType(aliasedType)) {
                return aliasedType;
            }
            GoTypeSpec resolve = ObjectUtils.tryCast(aliasedType.contextlessResolve(), GoTypeSpec.class);
            // A named target is followed through its spec; a target that does not resolve to a
            // spec gives null.
            return unwrapAlias(resolve, visitedSpecs);
        }

        // A non-alias spec ends the chain with its own spec type.
        return spec.getSpecType();
    }

    public static boolean isCompositeLiteralElementValue(@Nullable PsiElement element) {
        if (element == null) return false;
        // Takes the nearest enclosing value and requires that it be the value part of a composite
        // literal element.
        GoValue value = PsiTreeUtil.getParentOfType(element, GoValue.class);
        // The element must start exactly where that value starts. In `T{k: f(x)}`, f(x) counts but
        // x does not.
        return value != null && value.getParent() instanceof GoElement &&
               value.getTextRange().getStartOffset() == element.getTextRange().getStartOffset();
    }

    public static boolean isExpression(@Nullable PsiElement element) {
        // References that resolve to a type spec are excluded, because they name a type rather
        // than a value. Other references need a resolve call to decide.
        return element instanceof GoExpression &&
               (!(element instanceof GoReferenceExpression) || !(((GoReferenceExpression)element).resolve() instanceof GoTypeSpec));
    }

    public static boolean hasNewLineAfter(@Nullable PsiElement element) {
        // Scans the leaves after the element while they are whitespace or comments. The first one
        // containing a line break, a multi-line comment included, gives true. Reaching any other
        // leaf, or a null element, gives false.
        element = element != null ? PsiTreeUtil.nextLeaf(element) : null;
        while (element instanceof PsiWhiteSpace || element instanceof PsiComment) {
            if (element.textContains('\n')) return true;
            element = PsiTreeUtil.nextLeaf(element);
        }
        return false;
    }

    @Nullable
    public static PsiElement findTrailingSemicolon(@Nullable PsiElement statement) {
        if (statement == null) return null;
        // Only the leaf that nextVisibleLeaf returns is checked; any other token there gives null.
        PsiElement element = PsiTreeUtil.nextVisibleLeaf(statement);
        ASTNode node = element != null ? element.getNode() : null;
        IElementType type = node != null ? node.getElementType() : null;
        return type == GoTypes.SEMICOLON ? element : null;
    }

    public static void processMapEntries(@Nullable GoVarDefinition mapDefinition, @NotNull PairProcessor<? super String, ? super GoElement> processor) {
        // The definition's initializer must be a composite literal, otherwise nothing is reported.
        GoExpression expression = mapDefinition != null ? mapDefinition.findExpression() : null;
        GoLiteralValue literalValue = expression instanceof GoCompositeLit ? ((GoCompositeLit)expression).getLiteralValue() : null;
        List<GoElement> elements = literalValue != null ? literalValue.getElementList() : Collections.emptyList();
        for (GoElement element : elements) {
            GoKey key = element.getKey();
            // Elements without a key, or whose key has no computed value, are skipped silently.
            Value<?> value = key != null ? key.getValue() : null;
            String keyString = value != null ? value.toString() : null;
            if (keyString != null) {
                // A false answer from the processor ends the loop without visiting the remaining
                // elements.
                if (!processor.process(keyString, element)) {
                    break;
                }
            }
        }
    }

    @Contract(value = "null, _ -> false", pure = true)
    public static boolean isUnexportedAndFromOtherPackage(@Nullable PsiElement element, @NotNull PsiElement context) {
        GoNamedElement namedElement = ObjectUtils.tryCast(element, GoNamedElement.class);
        // Exported names and elements that are not named are never treated as hidden.
        if (namedElement == null || namedElement.isPublic()) {
            return false;
        }
        // getContext is used when present, and a code fragment stands for its context file, so
        // that text evaluated in a fragment is judged by the file it belongs to.
        element = ObjectUtils.notNull(element.getContext(), element);
        context = ObjectUtils.notNull(context.getContext(), context);
        PsiFile contextContainingFile = context.getContainingFile();
        if (contextContainingFile instanceof GoCodeFragment) {
            contextContainingFile = ((GoCodeFragment)contextContainingFile).getContextFile();
        }
        // The result is true when the element's file cannot be reached directly from the context's
        // file.
        return !GoUtil.isDirectlyAccessible(element.getContainingFile(), contextContainingFile);
    }

    public static boolean isTypeReferenceBeforeUnexpectedTokens(@Nullable PsiElement typeReferenceExpression, String... tokens) {
        // Walks the exact chain reference → type → spec type → type spec → type declaration, so
        // only the type of a `type X T` declaration qualifies.
        GoType type = ObjectUtils.tryCast(typeReferenceExpression != null ? typeReferenceExpression.getParent() : null, GoType.class);
        GoSpecType specType = ObjectUtils.tryCast(type != null ? type.getParent() : null, GoSpecType.class);
        GoTypeSpec typeSpec = ObjectUtils.tryCast(specType != null ? specType.getParent() : null, GoTypeSpec.class);
        GoTypeDeclaration declaration = ObjectUtils.tryCast(typeSpec != null ? typeSpec.getParent() : null, GoTypeDeclaration.class);
        if (declaration == null) return false;
        // The first non-whitespace element after the declaration is examined. An error element is
        // used as it is; inside a dummy block the first nested error element is searched.
        PsiElement element = PsiTreeUtil.skipWhitespacesForward(declaration);
        PsiErrorElement error = ObjectUtils.tryCast(element, PsiErrorElement.class);
        if (error == null && element != null && element.getNode().getElementType() == GeneratedParserUtilBase.DUMMY_BLOCK) {
            error = SyntaxTraverser.psiTraverser(element).traverse().filter(PsiErrorElement.class).first();
        }
        PsiErrorElement finalError = error;
        // The error text must equal one of the tokens exactly; with no tokens the result is false.
        return finalError != null && ContainerUtil.exists(tokens, token -> finalError.textMatches(token));
    }

    // e.g. it handles `type T map[int]int <-chan T` type of error
    public static boolean isUnexpectedTypeReferenceInsteadOfChan(@Nullable PsiElement typeReferenceExpression) {
        GoType type = ObjectUtils.tryCast(typeReferenceExpression != null ? typeReferenceExpression.getParent() : null, GoType.class);
        // An error right before the type whose message names this reference as the token that came
        // instead of chan counts first.
        PsiErrorElement errorBefore = ObjectUtils.tryCast(PsiTreeUtil.skipWhitespacesBackward(type), PsiErrorElement.class);
        if (errorBefore != null && errorBefore.getErrorDescription().contains("chan expected, got '" + typeReferenceExpression.getText() + "'")) {
            return true;
        }
        PsiErrorElement errorAfter = ObjectUtils.tryCast(PsiTreeUtil.skipWhitespacesForward(type), PsiErrorElement.class);
        // Otherwise the element right after the type must be an error whose whole text is "<-".
        return errorAfter != null && errorAfter.textMatches("<-");
    }

    public static boolean isMainFunction(@NotNull GoNamedElement function) {
        // Only a plain function declaration qualifies, not a method or literal. Both its name and
        // the package name of its file must be "main".
        return function instanceof GoFunctionDeclaration &&
               "main".equals(function.getName()) &&
               "main".equals(function.getContainingFile().getPackageName());
    }

    public static boolean isExpressionInControlElement(@NotNull PsiElement o) {
        // Each check uses only the nearest enclosing statement of its kind and compares by
        // identity, so a part of a condition gives false.
        GoIfStatement ifStmt = PsiTreeUtil.getParentOfType(o, GoIfStatement.class);

        if (ifStmt != null) {
            if (ifStmt.getCondition() == o) return true;
        }

        GoForStatement forStmt = PsiTreeUtil.getParentOfType(o, GoForStatement.class);

        if (forStmt != null) {
            // Covers the classic clause condition, the bare `for cond {}` expression and the range
            // expression.
            if ((forStmt.getForClause() != null && forStmt.getForClause().getExpression() == o) ||
                forStmt.getExpression() == o ||
                (forStmt.getRangeClause() != null && forStmt.getRangeClause().getRangeExpression() == o)) {
                return true;
            }
        }

        GoExprSwitchStatement exprSwitchStmt = PsiTreeUtil.getParentOfType(o, GoExprSwitchStatement.class);

        if (exprSwitchStmt != null) {
            // Only expression switches are checked; type switch headers never match here.
            if (exprSwitchStmt.getCondition() == o) return true;
        }

        return false;
    }

    public static boolean isInControlElementHeader(@NotNull PsiElement o) {
        GoIfStatement ifStmt = PsiTreeUtil.getParentOfType(o, GoIfStatement.class);

        if (ifStmt != null) {
            // Besides the condition itself, anything strictly inside the init statement of the if
            // counts.
            if (ifStmt.getCondition() == o ||
                ifStmt.getInitStatement() != null && PsiTreeUtil.isAncestor(ifStmt.getInitStatement(), o, true)) {
                return true;
            }
        }

        GoForStatement forStmt = PsiTreeUtil.getParentOfType(o, GoForStatement.class);

        if (forStmt != null) {
            // In `for i := 0; i < n; i++ {}`, the condition `i < n` counts, as do the parts of `i
            // := 0` and `i++`. The `n` inside the condition does not, because conditions are
            // compared by identity.
            if (forStmt.getForClause() != null && forStmt.getForClause().getExpression() == o ||
                forStmt.getExpression() == o ||
                forStmt.getRangeClause() != null && forStmt.getRangeClause().getRangeExpression() == o ||
                forStmt.getForClause() != null && (PsiTreeUtil.isAncestor(forStmt.getForClause().getInitStatement(), o, true) ||
                PsiTreeUtil.isAncestor(forStmt.getForClause().getPostStatement(), o, true))) {
                return true;
            }
        }

        GoExprSwitchStatement exprSwitchStmt = PsiTreeUtil.getParentOfType(o, GoExprSwitchStatement.class);

        if (exprSwitchStmt != null) {
            // Anything strictly inside the switch's init statement counts too.
            if (exprSwitchStmt.getCondition() == o ||
                PsiTreeUtil.isAncestor(exprSwitchStmt.getInitStatement(), o, true)) {
                return true;
            }
        }

        return false;
    }

    public static boolean onDifferentLines(@NotNull PsiElement left, @NotNull PsiElement right) {
        // Walks leaves from left until right is reached by identity. Only whitespace leaves count,
        // so newlines inside comments or strings are ignored. The walk stops early only when right
        // itself is met as one of the leaves, so right should be a leaf after left.
        while (left != right && left != null) {
            if (left instanceof PsiWhiteSpace && left.textContains('\n')) {
                return true;
            }
            left = PsiTreeUtil.nextLeaf(left);
        }

        return false;
    }

    public static @Nullable PsiDirectory findPsiDirectoryByUrl(@NotNull Project project, @Nullable String url) {
        // A null or empty URL yields null without a lookup.
        if (StringUtil.isNotEmpty(url)) {
            VirtualFileManager manager = VirtualFileManager.getInstance();
            VirtualFile workingDir = manager.findFileByUrl(url);
            // A URL that does not resolve to a file gives null.
            if (workingDir != null) return PsiManager.getInstance(project).findDirectory(workingDir);
        }

        return null;
    }

    public static boolean isSameNamedMethod(@NotNull GoNamedSignatureOwner method, @NotNull GoNamedSignatureOwner m, boolean strict) {
        // Names are compared first, null-safely. The second method's file must pass
        // GoPsiImplUtil.allowed for its module, and the signatures must match under the given
        // strictness.
        return Objects.equals(method.getName(), m.getName())
               && GoPsiImplUtil.allowed(m.getContainingFile(), null, GoUtil.module(m))
               && GoTypeUtil.areSignaturesIdentical(method, m, strict);
    }

    @Contract("_, null -> true")
    public static boolean allowedDuplicateMethodsFromOverlappingInterfaces(@NotNull Collection<? extends GoNamedElement> duplicates,
                                                                           @Nullable PsiElement context) {
        // With no context, duplicates are always allowed.
        if (context == null) {
            return true;
        }
        // The SDK must support overlapping embedded interfaces, and every duplicate must be an
        // interface method spec; these checks run before the cast to GoMethodSpec so that the cast
        // cannot fail. Then the methods must be identical and come from distinct interfaces.
        return supportsOverlappingEmbeddedInterfaces(context) &&
               ContainerUtil.all(duplicates, d -> d instanceof GoMethodSpec) &&
               areIdenticalMethodsFromDistinctInterfaces(ContainerUtil.map2Set(duplicates, d -> (GoMethodSpec)d));
    }

    private static boolean supportsOverlappingEmbeddedInterfaces(@NotNull PsiElement context) {
        // The module's SDK is checked first; a file target version, when one is known, can still
        // turn the feature off.
        if (!GoSdkService.getInstance(context.getProject()).getSdk(GoUtil.module(context)).supportsOverlappingEmbeddedInterfaces()) {
            return false;
        }
        GoSdkVersion targetGoSdkVersion = GoTargetSdkVersionProvider.getTargetGoSdkVersion(context.getContainingFile());
        // An unknown target version leaves the decision to the SDK.
        return targetGoSdkVersion == null || targetGoSdkVersion.supportsOverlappingEmbeddedInterfaces();
    }

    private static boolean areIdenticalMethodsFromDistinctInterfaces(@NotNull Set<GoMethodSpec> methods) {
        // Fewer than two distinct methods cannot conflict.
        if (methods.size() < 2) {
            return true;
        }
        // Each method spec's parent is taken as its interface type.
        Set<GoInterfaceType> parentInterfaces = ContainerUtil.map2Set(methods, m -> (GoInterfaceType)m.getParent());
        GoMethodSpec firstMethod = ContainerUtil.getFirstItem(methods);
        // Equal counts mean every method comes from its own interface: two specs from one
        // interface give 1 ≠ 2 and false. All signatures are compared non-strictly with the first
        // method.
        return parentInterfaces.size() == methods.size()
               && ContainerUtil.all(methods, m -> GoTypeUtil.areSignaturesIdentical(m, firstMethod, false));
    }

    public static @NotNull List<? extends PsiElement> getArguments(@NotNull GoArgumentList argList) {
        // A builtin argument list may open with a type, as in `make([]int, 3)`, which yields the
        // type []int followed by the expression 3.
        if (argList instanceof GoBuiltinArgumentList) {
            List<PsiElement> result = new ArrayList<>();
            ContainerUtil.addIfNotNull(result, ((GoBuiltinArgumentList)argList).getType());
            result.addAll(argList.getExpressionList());
            return result;
        }
        return argList.getExpressionList();
    }

    public static boolean isCallOrConversionWithTypeInstantiation(@NotNull GoIndexOrSliceExpr expression) {
        // Requires type parameter support to be on in the settings and an index, not a slice,
        // expression.
        if (!GoCodeInsightSettings.getInstance().isEnableTypeParametersSupport() || !expression.isIndexExpression()) return false;
        List<GoExpression> expressions = expression.getExpressionList();
        // Only the one-index form counts: the indexed operand and a single index. The operand must
        // resolve to a function declaration or a type spec, and the index must have a type that
        // can be a type argument. `F[int]` matches, `a[0]` with a variable a does not.
        if (expressions.size() == 2) {
            PsiElement element = ObjectUtils.doIfCast(expressions.get(0), GoResolvable.class, e -> e.resolve());
            // The type of the index is computed without a context.
            GoType type = expressions.get(1).getGoType(null);
            if ((element instanceof GoFunctionDeclaration || element instanceof GoTypeSpec) && isSuitableForInstantiation(type)) return true;
        }

        return false;
    }

    private static boolean isSuitableForInstantiation(@Nullable GoType type) {
        // A declared type spec or a type parameter can stand as a type argument; any other type,
        // or null, cannot.
        return type instanceof GoSpecType || type instanceof GoTypeParameter;
    }

    public static PsiElement addLineCommentBefore(@NotNull String commentText, @NotNull PsiElement anchor) {
        Project project = anchor.getProject();
        PsiElement parent = anchor.getParent();
        // The new comment is built by the element factory and inserted as a sibling directly
        // before the anchor under the same parent.
        PsiElement comment = parent.addBefore(GoElementFactory.createLineCommentFromText(project, commentText), anchor);
        PsiElement next = comment.getNextSibling();
        // When the anchor is a comment and the whitespace after the new comment is anything other
        // than a single "\n", that whitespace is put in front of the new comment and the gap after
        // it becomes one newline. With "\n\t" there, the new comment gets the "\n\t" in front and
        // a plain "\n" before the anchor.
        if (anchor instanceof PsiComment && next instanceof PsiWhiteSpace && !next.textMatches("\n")) {
            parent.addBefore(next, comment);
            next.replace(GoElementFactory.createNewLine(project, 1));
        }
        return comment;
    }
}
