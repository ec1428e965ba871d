package com.selradex.util;

import com.selradex.psi.GoFile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoUtil {
  private static final Pattern MODULE_LINE = Pattern.compile("(?m)^\\s*module\\s+\"?([^\"\\s]+)\"?");

  private GoUtil() {
  }

  /** A Go source file name, e.g. "a.go" (not "go.mod", not ".go"). */
  public static boolean isGoFile(@NotNull CharSequence fileName) {
    String name = fileName.toString();
    return name.length() > 3 && name.endsWith(".go");
  }

  /** Drops the resolve results cached for the project, e.g. after its SDK changed. */
  public static void cleanResolveCache(@NotNull Project project) {
    PsiManager.getInstance(project).dropResolveCaches();
  }

  /** The module path named by the {@code module} line of a go.mod file. */
  @Nullable
  public static String getModuleName(@NotNull VirtualFile goMod) {
    try {
      Matcher matcher = MODULE_LINE.matcher(new String(goMod.contentsToByteArray(), StandardCharsets.UTF_8));
      return matcher.find() ? matcher.group(1) : null;
    }
    catch (IOException e) {
      return null;
    }
  }

  /** Unexported names of {@code file} are visible in {@code context}: both are Go files of one package in one directory. */
  public static boolean isDirectlyAccessible(@Nullable PsiFile file, @Nullable PsiFile context) {
    return file instanceof GoFile && context instanceof GoFile && Objects.equals(file.getContainingDirectory(), context.getContainingDirectory())
           && Objects.equals(((GoFile)file).getPackageName(), ((GoFile)context).getPackageName());
  }

  @Nullable
  public static Module module(@NotNull PsiElement element) {
    return ModuleUtilCore.findModuleForPsiElement(element);
  }
}
