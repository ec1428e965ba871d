// Stand-in for the host (IntelliJ Platform): the open projects.
package com.intellij.openapi.project;

import com.intellij.host.Host;
import org.jetbrains.annotations.NotNull;

public class ProjectManager {
  private static final ProjectManager INSTANCE = new ProjectManager();

  public static @NotNull ProjectManager getInstance() { return INSTANCE; }

  public Project @NotNull [] getOpenProjects() { return Host.getOpenProjects().toArray(new Project[0]); }
}
