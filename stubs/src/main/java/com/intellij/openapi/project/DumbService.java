// Stand-in for the host (IntelliJ Platform): indexing never runs here, so a project is never dumb.
package com.intellij.openapi.project;

public class DumbService {
  public static boolean isDumb(Project project) { return false; }
  public static DumbService getInstance(Project project) { return new DumbService(); }
  public boolean isDumb() { return false; }
}
