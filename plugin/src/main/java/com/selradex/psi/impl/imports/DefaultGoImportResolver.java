/*
 * Resolves import paths against root directories from GoImportReferenceSet.getImportPathContexts.
 * The package-level resolve searches those roots in order and stops at the first holding packages,
 * while the reference-level resolve maps one path segment to each matching directory across all
 * roots. Both support queries answer YES, no quick fixes are offered, and a single notification
 * action installs the package through GoGetPackageFix.
 */
package com.selradex.psi.impl.imports;

import com.selradex.codeInsight.imports.GoGetPackageFix;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.util.ThreeState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * GOPATH-style resolution (GOROOT/src, GOPATH entries, vendor directories). It is the last resolver asked.
 */
public class DefaultGoImportResolver implements GoImportResolver {
  @Override
  public @NotNull Collection<GoPackage> resolve(@NotNull String importPath, @NotNull Project project, @Nullable Module module,
                                                @Nullable ResolveState resolveState) {
    // The resolve state supplies the element holding the import, which decides the relative
    // directory and the vendor roots.
    PsiElement context = GoPsiImplUtil.getContextElement(resolveState);
    List<VirtualFile> roots = GoImportReferenceSet.getImportPathContexts(importPath, project, module, context).toList();
    // The path is canonicalized before lookup, so a path such as a/./b is searched as a/b.
    return findPackagesInContexts(FileUtil.toCanonicalPath(importPath), roots, PsiManager.getInstance(project), module);
  }

  /** The packages of the first root that has the path as a directory holding some. */
  public static @NotNull Collection<GoPackage> findPackagesInContexts(@NotNull String canonicalPath, @NotNull List<VirtualFile> roots,
                                                                      @NotNull PsiManager psiManager, @Nullable Module module) {
    // Roots are tried in order and the first directory with packages wins, so a vendored copy
    // shadows the same path under GOROOT or GOPATH.
    for (VirtualFile root : roots) {
      VirtualFile dir = root.findFileByRelativePath(canonicalPath);
      if (dir != null && dir.isDirectory()) {
        Collection<GoPackage> packages = GoPackage.in(psiManager.findDirectory(dir), module);
        // A directory holding no packages does not end the search; the next root is tried.
        if (!packages.isEmpty()) return packages;
      }
    }
    // Empty when no root has packages at the path.
    return Collections.emptyList();
  }

  @Override
  public ResolveResult @NotNull [] resolve(@NotNull GoImportReference reference) {
    PsiElement element = reference.getElement();
    Project project = element.getProject();
    Module module = GoUtil.module(element);
    String path = reference.getFileReferenceSet().getPathString();
    // Range offsets count from the element start, so they are shifted to the path: for
    // "github.com/a/b" starting at offset 1 and segment a spanning 12 to 13, end is 12 and the
    // prefix is github.com/a.
    int end = reference.getRangeInElement().getEndOffset() - reference.getFileReferenceSet().getStartInElement();
    // Math.min keeps substring in bounds when the range ends past the path.
    String prefix = FileUtil.toCanonicalPath(path.substring(0, Math.min(end, path.length())));
    List<PsiDirectory> result = new ArrayList<>();
    // Unlike findPackagesInContexts, every matching directory is kept, so a segment may resolve to
    // several results, and none gives an empty array.
    for (VirtualFile root : GoImportReferenceSet.getImportPathContexts(path, project, module, element)) {
      VirtualFile dir = root.findFileByRelativePath(prefix);
      PsiDirectory psiDir = dir != null && dir.isDirectory() ? PsiManager.getInstance(project).findDirectory(dir) : null;
      if (psiDir != null) result.add(psiDir);
    }
    return PsiElementResolveResult.createResults(result);
  }

  @Override
  public @NotNull ThreeState supportsCanonicalImportPath(@NotNull Project project, @Nullable Module module) {
    // Both support queries answer YES regardless of project or module.
    return ThreeState.YES;
  }

  @Override
  public @NotNull ThreeState supportsRelativeImportPaths(@NotNull Project project, @Nullable Module module) {
    return ThreeState.YES;
  }

  @Override
  public @NotNull List<LocalQuickFix> getUnresolvedQuickFixes(@NotNull GoImportReference reference) {
    return Collections.emptyList();
  }

  @Override
  public @NotNull List<NotificationAction> getInstallPackageActions(@NotNull String importPath, @NotNull Project project,
                                                                    @NotNull Notification notification) {
    return Collections.singletonList(NotificationAction.createSimple(GoBundle.message("go.notification.add.to.gopath.action.text"), () -> {
      // The notification expires before installation starts, so its action cannot be triggered
      // twice from the same balloon.
      notification.expire();
      GoGetPackageFix.installTool(project, null, importPath);
    }));
  }
}
