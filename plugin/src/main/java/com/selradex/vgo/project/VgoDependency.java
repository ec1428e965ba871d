package com.selradex.vgo.project;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Go module as another module requires it.
 */
public interface VgoDependency {
  @NotNull String getImportPath();

  /** The directory of the module's sources; null when they are not downloaded or absent. */
  @Nullable VirtualFile getRoot();

  @Nullable String getGoVersion();
}
