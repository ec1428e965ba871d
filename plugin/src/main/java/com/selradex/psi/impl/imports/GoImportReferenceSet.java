/*
 * Builds GoImportReference segments for an import string through the createFileReference hook, and
 * supplies the root directories that DefaultGoImportResolver searches, in priority order.
 */
package com.selradex.psi.impl.imports;

import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import one.util.streamex.StreamEx;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The segments of an import path written in an element (the import string), from startInElement on.
 */
public class GoImportReferenceSet extends FileReferenceSet {
  public GoImportReferenceSet(@NotNull String importPath, @NotNull PsiElement element, int startInElement) {
    super(importPath, element, startInElement);
  }

  @Override
  public @NotNull FileReference createFileReference(@NotNull TextRange range, int index, @NotNull String text) {
    // FileReferenceSet calls this once per segment, so each segment becomes a GoImportReference
    // resolved through the import resolver extensions.
    return new GoImportReference(this, range, index, text);
  }

  public boolean isRelativeImport() {
    return isRelativeImport(getPathString());
  }

  static boolean isRelativeImport(@NotNull String importPath) {
    // Only a path that is exactly . or .., or starts with ./ or ../, is relative; fmt or .x is
    // not.
    return importPath.equals(".") || importPath.equals("..") || importPath.startsWith("./") || importPath.startsWith("../");
  }

  /**
   * The directories an import path is looked up in, GOPATH-style: for a relative path the context's directory;
   * otherwise the vendor directories above the context (nearest first, when the SDK vendors), GOROOT/src and
   * each GOPATH entry's src.
   */
  public static @NotNull StreamEx<VirtualFile> getImportPathContexts(@NotNull String importPath, @NotNull Project project,
                                                                    @Nullable Module module, @Nullable PsiElement context) {
    PsiFile file = context != null ? context.getContainingFile() : null;
    // The context directory is the parent of the context's file, null without a context or when
    // the file has no virtual file.
    VirtualFile contextDir = file != null && file.getVirtualFile() != null ? file.getVirtualFile().getParent() : null;
    // A relative path searches only the context directory, and no root at all without one.
    if (isRelativeImport(importPath)) return StreamEx.ofNullable(contextDir);
    List<VirtualFile> roots = new ArrayList<>();
    // With a module that vendors, vendor directories are collected walking up from the context, so
    // /p/a/vendor precedes /p/vendor.
    if (module != null && GoVendoringUtil.isVendoringEnabled(module)) {
      for (VirtualFile dir = contextDir; dir != null; dir = dir.getParent()) {
        VirtualFile vendor = dir.findChild("vendor");
        if (vendor != null && vendor.isDirectory()) roots.add(vendor);
      }
    }
    roots.add(GoSdkService.getInstance(project).getSdk(module).getSrcDir());
    Collection<VirtualFile> goPaths = GoSdkUtil.getGoPathsRootsFromEnvironment();
    // Environment GOPATH roots are used when present; otherwise the default GOPATH, if any, is the
    // only one.
    for (VirtualFile goPath : goPaths.isEmpty() ? StreamEx.ofNullable(GoSdkUtil.getDefaultGoPath()).toList() : goPaths) {
      roots.add(goPath.findChild("src"));
    }
    // nonNull drops GOPATH entries whose src child is missing, so callers get only existing roots.
    return StreamEx.of(roots).nonNull();
  }
}
