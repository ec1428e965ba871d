// Stand-in for the host (IntelliJ Platform): one run of a configuration: project, executor, runner, profile, user data.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;

public final class ExecutionEnvironment extends UserDataHolderBase {
  private final Executor myExecutor;
  private final ProgramRunner<?> myRunner;
  private final RunProfile myRunProfile;
  private final Project myProject;

  public ExecutionEnvironment(@NotNull Executor executor, @NotNull ProgramRunner<?> runner, @NotNull RunProfile runProfile,
                              @NotNull Project project) {
    myExecutor = executor;
    myRunner = runner;
    myRunProfile = runProfile;
    myProject = project;
  }

  public @NotNull Executor getExecutor() { return myExecutor; }

  public @NotNull ProgramRunner<?> getRunner() { return myRunner; }

  public @NotNull RunProfile getRunProfile() { return myRunProfile; }

  public @NotNull Project getProject() { return myProject; }
}
