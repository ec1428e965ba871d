package com.selradex.sdk;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPackage;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoPackageUtil {
  /** A directory that declares a Go package. */
  @Contract("null -> false")
  public static boolean isGoPackage(@Nullable PsiElement element) {
    return element instanceof PsiDirectory && !GoPackage.in((PsiDirectory)element, null).isEmpty();
  }

  /** The files of the file's directory: the Go files there make up its package. */
  public static @NotNull GlobalSearchScope packageScope(@NotNull GoFile file) {
    return GlobalSearchScopesCore.directoryScope(file.getProject(), file.getVirtualFile().getParent(), false);
  }
}
