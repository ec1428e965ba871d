/*
 * Decides whether the module path of a go.mod spec leads to an existing directory. It checks, in
 * order, a local path, the module's vendor directory and its dependency list; the first case that
 * applies gives the answer.
 */
package com.selradex.vgo.mod.highlighting;

import com.selradex.util.GoUtil;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.impl.VgoReference;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoDependencyImpl;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/**
 * Highlighting of go.mod module paths.
 */
public final class VgoAnnotator {
  private VgoAnnotator() {
  }

  /**
   * The spec's path leads to a directory: a local path relative to the go.mod directory, the module's vendored
   * copy, or the sources of the dependency (or replacement) with that path.
   */
  public static boolean hasResolvableFileReference(@NotNull VgoModuleSpec spec) {
    VirtualFile goMod = spec.getContainingFile().getVirtualFile();
    // Without the go.mod file and its directory there is nothing to resolve against.
    if (goMod == null || goMod.getParent() == null) return false;
    // Unquoting makes "a/b" and a/b compare equal.
    String path = StringUtil.unquoteString(spec.getIdentifier().getText());
    // A local path resolves against the go.mod directory, e.g. "../lib" names a sibling of that
    // directory.
    if (VgoReference.isLocalPath(spec)) return isDirectory(goMod.getParent().findFileByRelativePath(path));
    Module module = GoUtil.module(spec);
    VgoModule vgoModule = module != null ? VgoModulesRegistry.getInstance(spec.getProject()).findVgoModule(module, goMod) : null;
    if (vgoModule == null) return false;
    // E.g. path "golang.org/x/text" is looked up as <root>/vendor/golang.org/x/text before the
    // dependencies are scanned.
    if (isDirectory(vgoModule.getRoot().findFileByRelativePath("vendor/" + path))) return true;
    for (VgoDependency dependency : vgoModule.getDependencies()) {
      VgoDependencyImpl replace = dependency instanceof VgoDependencyImpl ? ((VgoDependencyImpl)dependency).getReplace() : null;
      // A match on either the dependency's path or its replacement's path decides; if that
      // dependency has no root, the result is false even when a later entry would match.
      if (path.equals(dependency.getImportPath()) || replace != null && path.equals(replace.getImportPath())) {
        return isDirectory(dependency.getRoot());
      }
    }
    return false;
  }

  private static boolean isDirectory(VirtualFile file) {
    return file != null && file.isDirectory();
  }
}
