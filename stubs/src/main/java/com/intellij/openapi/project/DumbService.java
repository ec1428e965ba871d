// Stand-in for the host (IntelliJ Platform): indexing is never running here, so the project is always smart.
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

public class DumbService {
  private static final DumbService INSTANCE = new DumbService();

  public static @NotNull DumbService getInstance(@NotNull Project project) { return INSTANCE; }
  public static boolean isDumb(@NotNull Project project) { return false; }
  public boolean isDumb() { return false; }
  public void runWhenSmart(@NotNull Runnable runnable) { runnable.run(); }
}
