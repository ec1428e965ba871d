/*
 * Helpers for pointer unwrapping, named-type and string checks, and type and signature identity.
 * identical and areSignaturesIdentical reduce their inputs to strings through the private
 * canonical overloads and the recursive append, then compare with equals; the non-strict mode
 * swaps a type for its underlying type before walking it.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Type identity compares canonical texts, in which each type name stands for its declaration and parameter names are left out.
 */
public final class GoTypeUtil {
  /**
   * Strips any stack of pointer and parenthesized wrappers, so *(*T) yields T, stopping at the
   * first other node or at a missing inner type.
   */
  @Contract("null -> null")
  public static @Nullable GoType unwrapPointerAndParTypes(@Nullable GoType type) {
    while (type instanceof GoPointerType || type instanceof GoParType) {
      type = type instanceof GoPointerType ? ((GoPointerType)type).getType() : ((GoParType)type).getType();
    }
    return type;
  }

  @Contract("null -> false")
  public static boolean isNamedType(@Nullable GoType type) {
    return type != null && type.getTypeReferenceExpression() != null;
  }

  public static boolean isString(@Nullable GoType type, @Nullable PsiElement context) {
    GoType underlying = type != null ? type.getUnderlyingType(context) : null;
    return underlying instanceof GoSpecType && GoPsiImplUtil.builtin(underlying) && ((GoSpecType)underlying).getIdentifier().textMatches("string");
  }

  /** Go type identity; without {@code strict}, of the underlying types. */
  public static boolean identical(@Nullable GoType left, @Nullable GoType right, boolean strict, @Nullable PsiElement context) {
    // A null type encodes to an empty string, and an empty string never matches, so
    // identical(null, null, ...) is false.
    String l = canonical(left, strict), r = canonical(right, strict);
    return !l.isEmpty() && l.equals(r);
  }

  /**
   * Signature strings always contain two -> markers and so are never empty, which is why no
   * emptiness check is needed here.
   */
  public static boolean areSignaturesIdentical(@NotNull GoNamedSignatureOwner left, @NotNull GoNamedSignatureOwner right, boolean strict) {
    return canonical(left.getSignature(), strict).equals(canonical(right.getSignature(), strict));
  }

  /**
   * With I, S and E standing for the canonical texts of int, string and error, func(a, b int, s
   * ...string) error encodes as I,I,...S,->->E, func() int as ->->I, and func() (n int) as ->I,->.
   */
  private static @NotNull String canonical(@Nullable GoSignature signature, boolean strict) {
    GoResult result = signature != null ? signature.getResult() : null;
    StringBuilder b = new StringBuilder();
    for (GoParameters parameters : new GoParameters[]{signature != null ? signature.getParameters() : null, result != null ? result.getParameters() : null}) {
      for (GoParameterDeclaration declaration : parameters != null ? parameters.getParameterDeclarationList() : java.util.List.<GoParameterDeclaration>of()) {
        // Math.max(1, ...) emits an unnamed declaration such as (int) once, while (a, b int) emits
        // its type twice, so it matches (int, int).
        for (int i = Math.max(1, declaration.getParamDefinitionList().size()); i > 0; i--) {
          b.append(declaration.isVariadic() ? "..." : "").append(canonical(declaration.getType(), strict)).append(',');
        }
      }
      b.append("->");
    }
    // An unnamed result follows both markers; a result with a parameter list was already encoded
    // by the loop, so nothing is added.
    return b.append(result != null && result.getParameters() == null ? canonical(result.getType(), strict) : "").toString();
  }

  private static @NotNull String canonical(@Nullable GoType type, boolean strict) {
    StringBuilder b = new StringBuilder();
    // Non-strict mode resolves the underlying type without context; strict keeps the written type,
    // so two distinct named types stay apart.
    append(b, strict || type == null ? type : type.getUnderlyingType((PsiElement)null), 0);
    return b.toString();
  }

  private static void append(@NotNull StringBuilder b, @Nullable PsiElement e, int depth) {
    // Whitespace and comments are skipped so formatting cannot change the text; depth over 64
    // stops the walk.
    if (e == null || depth > 64 || e instanceof PsiWhiteSpace || e instanceof PsiComment || e instanceof GoParamDefinition) return;
    GoTypeSpec spec = e instanceof GoSpecType ? ObjectUtils.tryCast(e.getParent(), GoTypeSpec.class) : null;
    PsiElement target = e instanceof GoType && isNamedType((GoType)e) ? ((GoType)e).contextlessResolve() : null;
    // target is what a named type resolves to, kept only when it is a type spec or a type
    // parameter definition.
    target = target instanceof GoTypeSpec || target instanceof GoTypeParamDefinition ? target : null;
    if (e instanceof GoPointerType) {
      append(b.append('*'), ((GoPointerType)e).getType(), depth + 1);
    }
    else if (e instanceof GoLightType.LightTypeParameter || spec != null && !spec.isTypeAlias()) {
      PsiElement declaration = spec != null ? spec : ((GoLightType.LightTypeParameter)e).myElement;
      b.append('#').append(declaration.getContainingFile().getVirtualFile()).append(':').append(declaration.getTextRange().getStartOffset()).append(' ');
    }
    else if (spec != null) {
      append(b, GoPsiUtil.unwrapAlias(spec), depth + 1);
    }
    else if (target != null) {
      // The declaration's spec type or a light type parameter is encoded first; the children other
      // than the reference follow, so parts written after the name also count.
      append(b, target instanceof GoTypeSpec ? ((GoTypeSpec)target).getSpecType() : new GoLightType.LightTypeParameter((GoTypeParamDefinition)target), depth + 1);
      for (PsiElement c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (!(c instanceof GoTypeReferenceExpression)) append(b, c, depth + 1);
    }
    else if (e.getFirstChild() == null) {
      b.append(e.getText()).append(' ');
    }
    else {
      for (PsiElement c = e.getFirstChild(); c != null; c = c.getNextSibling()) append(b, c, depth + 1);
    }
  }
}
