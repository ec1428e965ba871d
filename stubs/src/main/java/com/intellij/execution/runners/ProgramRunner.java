// Stand-in for the host (IntelliJ Platform): runs a profile with an executor; registered through the programRunner extension point.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProgramRunner<Settings> {
  ExtensionPointName<ProgramRunner<?>> PROGRAM_RUNNER_EP = ExtensionPointName.create("com.intellij.programRunner");

  @NotNull String getRunnerId();

  boolean canRun(@NotNull String executorId, @NotNull RunProfile profile);

  void execute(@NotNull ExecutionEnvironment environment) throws ExecutionException;

  static @Nullable ProgramRunner<?> getRunner(@NotNull String executorId, @NotNull RunProfile profile) {
    for (ProgramRunner<?> runner : PROGRAM_RUNNER_EP.getExtensionList()) {
      if (runner.canRun(executorId, profile)) return runner;
    }
    return null;
  }
}
