// Stand-in for the host (IntelliJ Platform): runs a profile with an executor; registered through the programRunner extension point.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.extensions.ExtensionPointName;

public interface ProgramRunner<Settings> {
  String getRunnerId();
  boolean canRun(String executorId, RunProfile profile);
  void execute(ExecutionEnvironment environment) throws ExecutionException;

  static ProgramRunner<?> getRunner(String executorId, RunProfile profile) {
    for (Object runner : ExtensionPointName.create("com.intellij.programRunner").getExtensionList()) {
      if (((ProgramRunner<?>)runner).canRun(executorId, profile)) return (ProgramRunner<?>)runner;
    }
    return null;
  }
}
