package com.selradex.psi.impl;

import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Type identity: a type is compared through a canonical text in which every type name stands for the declaration it
 * resolves to and parameter names are dropped.
 */
public final class GoTypeUtil {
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

  /** Go type identity; without {@code strict}, the underlying types are compared. */
  public static boolean identical(@Nullable GoType left, @Nullable GoType right, boolean strict, @Nullable PsiElement context) {
    if (!strict) {
      left = left != null ? left.getUnderlyingType(context) : null;
      right = right != null ? right.getUnderlyingType(context) : null;
    }
    return left != null && right != null && canonical(left).equals(canonical(right));
  }

  public static boolean areSignaturesIdentical(@NotNull GoNamedSignatureOwner left, @NotNull GoNamedSignatureOwner right, boolean strict) {
    return canonical(left.getSignature(), strict).equals(canonical(right.getSignature(), strict));
  }

  private static @NotNull String canonical(@Nullable GoSignature signature, boolean strict) {
    if (signature == null) return "";
    StringBuilder b = new StringBuilder();
    appendParameters(b, signature.getParameters(), strict);
    GoResult result = signature.getResult();
    b.append("->");
    if (result != null && result.getParameters() != null) appendParameters(b, result.getParameters(), strict);
    else if (result != null && result.getType() != null) append(b, strict ? result.getType() : result.getType().getUnderlyingType((PsiElement)null), 0);
    return b.toString();
  }

  private static void appendParameters(@NotNull StringBuilder b, @NotNull GoParameters parameters, boolean strict) {
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      GoType type = declaration.getType();
      for (int i = Math.max(1, declaration.getParamDefinitionList().size()); i > 0; i--) {
        b.append(declaration.isVariadic() ? "..." : "");
        append(b, strict || type == null ? type : type.getUnderlyingType((PsiElement)null), 0);
        b.append(',');
      }
    }
  }

  private static @NotNull String canonical(@NotNull GoType type) {
    StringBuilder b = new StringBuilder();
    append(b, type, 0);
    return b.toString();
  }

  private static void append(@NotNull StringBuilder b, @Nullable PsiElement e, int depth) {
    if (e == null || depth > 64 || e instanceof PsiWhiteSpace || e instanceof PsiComment || e instanceof GoParamDefinition) return;
    if (e instanceof GoPointerType) {
      b.append('*');
      append(b, ((GoPointerType)e).getType(), depth + 1);
      return;
    }
    if (e instanceof GoLightType.LightTypeParameter) {
      b.append(identity(((GoLightType.LightTypeParameter)e).myElement));
      return;
    }
    if (e instanceof GoSpecType) {
      GoTypeSpec spec = ObjectUtils.tryCast(e.getParent(), GoTypeSpec.class);
      if (spec != null && spec.isTypeAlias()) append(b, GoPsiUtil.unwrapAlias(spec), depth + 1);
      else b.append(identity(e));
      return;
    }
    if (e instanceof GoType && isNamedType((GoType)e)) {
      PsiElement target = ((GoType)e).contextlessResolve();
      if (target instanceof GoTypeSpec) append(b, ((GoTypeSpec)target).getSpecType(), depth + 1);
      else b.append(target != null ? identity(target) : e.getText());
      for (PsiElement c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
        if (!(c instanceof GoTypeReferenceExpression)) append(b, c, depth + 1);
      }
      return;
    }
    if (e.getFirstChild() == null) {
      b.append(e.getText()).append(' ');
      return;
    }
    for (PsiElement c = e.getFirstChild(); c != null; c = c.getNextSibling()) append(b, c, depth + 1);
  }

  private static @NotNull String identity(@NotNull PsiElement declaration) {
    PsiFile file = declaration.getContainingFile();
    String path = file != null && file.getVirtualFile() != null ? file.getVirtualFile().getPath() : String.valueOf(System.identityHashCode(file));
    return "#" + path + ":" + declaration.getTextRange().getStartOffset() + " ";
  }
}
