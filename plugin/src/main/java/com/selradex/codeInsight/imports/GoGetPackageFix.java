/*
 * Turns an import path into a queued background go get task, built through the plug-in's executor,
 * for the project and an optional module.
 */
package com.selradex.codeInsight.imports;

import com.selradex.util.GoExecutor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public final class GoGetPackageFix {
  private GoGetPackageFix() {
  }

  /** Runs `go get <importPath>` in GOPATH mode: the package lands in the first GOPATH entry. */
  public static void installTool(@NotNull Project project, @Nullable Module module, @NotNull String importPath) {
    Task.Backgroundable task = GoExecutor.in(project, module)
      .withPresentableName("go get " + importPath)
      .withParameters("get", importPath)
      .withExtraEnvironment(Map.of("GO111MODULE", "off"))
      .showNotifications(true, false)
      .createTask(true, true, null, null, null, result -> {});
    // When the executor gives back no task, nothing runs and nothing is reported; the result
    // callback above ignores the outcome.
    if (task != null) task.queue();
  }
}
