// Stand-in for the host (IntelliJ Platform): a run configuration as the run manager keeps it.
package com.intellij.execution;

public interface RunnerAndConfigurationSettings {
  @org.jetbrains.annotations.NotNull String getName();
}
