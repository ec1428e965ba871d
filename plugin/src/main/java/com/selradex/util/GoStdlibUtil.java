/*
 * Decides whether a call resolves to a function declared directly in a given package of the SDK
 * sources. It resolves the callee, takes the directory of its file and compares that with the SDK
 * source directory joined with the import path. A failure at any step yields null, which ends in
 * false.
 */
package com.selradex.util;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.sdk.GoSdkService;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public final class GoStdlibUtil {
  /** The call calls the function {@code name} of the standard library package {@code importPath}. */
  public static boolean isStdLibCall(@NotNull GoCallExpr call, @NotNull String importPath, @NotNull String name) {
    GoReferenceExpression reference = GoPsiUtil.getCallReference(call);
    // The identifier text is compared first, so resolve only runs when the name already matches.
    PsiElement function = reference != null && reference.getIdentifier().textMatches(name) ? reference.resolve() : null;
    PsiFile file = function instanceof GoFunctionDeclaration ? function.getContainingFile() : null;
    VirtualFile virtualFile = file != null ? file.getVirtualFile() : null;
    VirtualFile src = virtualFile != null ? GoSdkService.getInstance(call.getProject()).getSdk(GoUtil.module(call)).getSrcDir() : null;
    // E.g. importPath "fmt" gives <src>/fmt. A function declared in a subdirectory such as
    // <src>/fmt/internal does not match, because the parent paths must be equal.
    VirtualFile dir = src != null ? src.findFileByRelativePath(importPath) : null;
    return dir != null && dir.getPath().equals(virtualFile.getParent().getPath());
  }
}
