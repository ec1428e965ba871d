// Stand-in for the host (IntelliJ Platform): a kind of run configuration, registered through the configurationType extension point.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;

public interface ConfigurationType {
  @NotNull String getId();

  @NotNull String getDisplayName();

  ConfigurationFactory[] getConfigurationFactories();
}
