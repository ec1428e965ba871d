/*
 * Represents a go.mod module as a VgoDependency whose root is always known. The dependency list is
 * stored as given, and null marks a failed listing. getDependencies turns null into an empty list,
 * so callers must ask dependenciesAreUnknown to tell "none" apart from "unknown".
 */
package com.selradex.vgo.project;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

/**
 * A go.mod module: its directory, its path and the modules it depends on (unknown when `go list` failed).
 */
public class VgoModule implements VgoDependency {
  private final VirtualFile myRoot;
  private final String myImportPath;
  private final String myGoVersion;
  private final List<VgoDependency> myDependencies;

  public VgoModule(@NotNull VirtualFile root, @NotNull String importPath, @Nullable String goVersion,
                   @NotNull List<VgoDependency> dependencies) {
    myRoot = root;
    myImportPath = importPath;
    myGoVersion = goVersion;
    myDependencies = dependencies;
  }

  public VgoModule(@NotNull VirtualFile root, @NotNull String importPath) {
    // The short form passes null dependencies, so such a module reports them as unknown.
    this(root, importPath, null, null);
  }

  @Override
  public @NotNull VirtualFile getRoot() {
    return myRoot;
  }

  @Override
  public @NotNull String getImportPath() {
    return myImportPath;
  }

  @Override
  public @Nullable String getGoVersion() {
    return myGoVersion;
  }

  public @NotNull Collection<VgoDependency> getDependencies() {
    return myDependencies != null ? myDependencies : List.of();
  }

  public boolean dependenciesAreUnknown() {
    return myDependencies == null;
  }

  public boolean hasVendor() {
    // Checks only for a directory named vendor directly under the root.
    VirtualFile vendor = myRoot.findChild("vendor");
    return vendor != null && vendor.isDirectory();
  }

  @Override
  public String toString() {
    // For example, path m at root /r with no go version and unknown dependencies gives "m at /r:
    // dependencies unknown".
    return myImportPath + (myGoVersion != null ? " (go " + myGoVersion + ")" : "") + " at " + myRoot.getPath() +
           (myDependencies != null ? ": " + myDependencies : ": dependencies unknown");
  }
}
