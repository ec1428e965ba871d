package com.selradex;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;

/**
 * A module-level parent for the plug-in's disposables: it goes with the module, and so does what is
 * registered under it or expires with it.
 */
public final class GoPluginDisposable implements Disposable {
  public static @NotNull GoPluginDisposable getInstance(@NotNull Module module) {
    return module.getService(GoPluginDisposable.class);
  }

  @Override
  public void dispose() {
  }
}
