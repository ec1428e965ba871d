/*
 * Groups a directory's Go files into packages by the package name each file declares. Instances
 * come only from the static in method, since the constructor is private; GoPsiImplUtil uses the
 * result to find a file's sibling files and to resolve imports.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFile;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Go package: the Go files of one directory that declare the same package name.
 */
public final class GoPackage {
  private final String myName;
  private final List<GoFile> myFiles;

  private GoPackage(@NotNull String name, @NotNull List<GoFile> files) {
    myName = name;
    myFiles = files;
  }

  /** The packages declared in a directory, in the order their first files come. */
  public static @NotNull Collection<GoPackage> in(@Nullable PsiDirectory directory, @Nullable Module module) {
    // A null directory gives no packages rather than failing.
    if (directory == null) return Collections.emptyList();
    // LinkedHashMap keeps names in first-seen order: a.go (package x), b.go (package x_test), c.go
    // (package x) give x with two files, then x_test.
    Map<String, List<GoFile>> files = new LinkedHashMap<>();
    for (PsiFile file : directory.getFiles()) {
      // Non-Go files and files with no package name are skipped.
      String name = file instanceof GoFile ? ((GoFile)file).getPackageName() : null;
      if (name != null) files.computeIfAbsent(name, k -> new ArrayList<>()).add((GoFile)file);
    }
    List<GoPackage> result = new ArrayList<>();
    files.forEach((name, list) -> result.add(new GoPackage(name, list)));
    return result;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull List<GoFile> getFiles() {
    return myFiles;
  }
}
