// Stand-in for the host (IntelliJ Platform): creates the run configurations of a type.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class ConfigurationFactory {
  private final ConfigurationType myType;

  protected ConfigurationFactory(@NotNull ConfigurationType type) {
    myType = type;
  }

  public @NotNull ConfigurationType getType() { return myType; }

  public abstract @NotNull RunConfiguration createTemplateConfiguration(@NotNull Project project);
}
