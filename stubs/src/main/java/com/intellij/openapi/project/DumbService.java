// Stand-in for the host (IntelliJ Platform): indexing is never running here, so the project is always smart.
package com.intellij.openapi.project;

public class DumbService {
  private static final DumbService INSTANCE = new DumbService();

  public static DumbService getInstance(Project project) { return INSTANCE; }
  public static boolean isDumb(Project project) { return false; }
  public boolean isDumb() { return false; }
  public void runWhenSmart(Runnable runnable) { runnable.run(); }
}
