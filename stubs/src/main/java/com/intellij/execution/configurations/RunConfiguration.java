// Stand-in for the host (IntelliJ Platform): a run configuration of a project.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface RunConfiguration extends RunProfile {
  @NotNull Project getProject();
}
