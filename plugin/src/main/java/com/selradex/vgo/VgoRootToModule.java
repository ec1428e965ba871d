package com.selradex.vgo;

import com.selradex.vgo.project.VgoModule;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A go.mod directory and the module read from it; a null module means no information.
 */
public final class VgoRootToModule {
  private final VirtualFile myRoot;
  private final VgoModule myModule;

  public VgoRootToModule(@NotNull VirtualFile root, @Nullable VgoModule module) {
    myRoot = root;
    myModule = module;
  }

  public @NotNull VirtualFile getRoot() {
    return myRoot;
  }

  public @Nullable VgoModule getModule() {
    return myModule;
  }
}
