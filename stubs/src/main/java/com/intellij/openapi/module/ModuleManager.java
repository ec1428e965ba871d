// Stand-in for the host (IntelliJ Platform): the project's modules: one per project.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public class ModuleManager {
  private final Project myProject;

  private ModuleManager(Project project) { myProject = project; }

  public static ModuleManager getInstance(Project project) { return new ModuleManager(project); }

  public Module[] getModules() { return myProject.isDisposed() ? new Module[0] : new Module[]{myProject.getModule()}; }
}
