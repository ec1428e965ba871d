// Stand-in for the host (IntelliJ Platform): the project's modules: one per project.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModuleManager {
  private final Project myProject;

  private ModuleManager(@NotNull Project project) { myProject = project; }

  public static @NotNull ModuleManager getInstance(@NotNull Project project) { return new ModuleManager(project); }

  public Module @NotNull [] getModules() { return myProject.isDisposed() ? new Module[0] : new Module[]{myProject.getModule()}; }

  public @Nullable Module findModuleByName(@NotNull String name) { return name.equals(myProject.getModule().getName()) ? myProject.getModule() : null; }
}
