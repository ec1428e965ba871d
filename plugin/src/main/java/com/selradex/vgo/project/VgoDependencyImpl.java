/*
 * Keeps one module entry as plain strings and exposes it as a VgoDependency, turning the directory
 * into a VirtualFile on each getRoot call. A replacement is itself a VgoDependencyImpl, so
 * toString writes the whole chain in go.mod form.
 */
package com.selradex.vgo.project;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dependency read from `go list -m -json`: the directory is kept as a system-independent path.
 */
public class VgoDependencyImpl implements VgoDependency {
  private final String myPath;
  private final String myVersion;
  private final String myGoVersion;
  private final String myDir;
  private final VgoDependencyImpl myReplace;
  private final boolean myIndirect;

  public VgoDependencyImpl(@NotNull String path, @Nullable String version, @Nullable String goVersion, @Nullable String dir,
                           @Nullable VgoDependencyImpl replace, boolean indirect) {
    myPath = path;
    myVersion = version;
    myGoVersion = goVersion;
    myDir = dir;
    myReplace = replace;
    myIndirect = indirect;
  }

  @Override
  public @NotNull String getImportPath() {
    return myPath;
  }

  @Override
  public @Nullable VirtualFile getRoot() {
    // Null when no directory is stored or the local file system does not find one at that path.
    return myDir != null ? LocalFileSystem.getInstance().findFileByPath(myDir) : null;
  }

  @Override
  public @Nullable String getGoVersion() {
    return myGoVersion;
  }

  public @Nullable VgoDependencyImpl getReplace() {
    return myReplace;
  }

  @Override
  public String toString() {
    // For example, path a, version v1.0.0, indirect, replaced by b at v2 gives "a v1.0.0 => b v2
    // // indirect"; null parts are left out.
    return myPath + (myVersion != null ? " " + myVersion : "") + (myReplace != null ? " => " + myReplace : "") +
           (myIndirect ? " // indirect" : "");
  }
}
