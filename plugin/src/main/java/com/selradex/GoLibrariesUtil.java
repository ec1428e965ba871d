package com.selradex;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoLibrariesUtil {
  private GoLibrariesUtil() {
  }

  /**
   * The library roots (GOPATH and user-defined roots) are read afresh from their services when asked, so an update only
   * has to run the callback once the project's pending UI work is done, unless the project was closed meanwhile.
   */
  public static void updateLibraries(@NotNull Project project, @NotNull Runnable afterUpdate, @Nullable Module module) {
    ApplicationManager.getApplication().invokeLater(() -> {
      if (!project.isDisposed() && (module == null || !module.isDisposed())) afterUpdate.run();
    });
  }
}
