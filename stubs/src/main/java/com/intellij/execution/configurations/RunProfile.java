// Stand-in for the host (IntelliJ Platform): something that can be run (a run configuration).
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;

public interface RunProfile {
  @NotNull String getName();
}
