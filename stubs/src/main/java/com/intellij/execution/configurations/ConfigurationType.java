// Stand-in for the host (IntelliJ Platform): a kind of run configuration, registered through the configurationType extension point.
package com.intellij.execution.configurations;

public interface ConfigurationType {
  String getDisplayName();
}
