package com.selradex.execution;

import com.intellij.execution.configurations.RunProfile;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Go run configuration: the package directory to build and run, the go tool's parameters, the program's
 * parameters and environment.
 *
 * @param <T> the configuration's own type, for the kinds of Go configuration that extend this one
 */
public class GoRunConfigurationBase<T> implements RunProfile {
  private final String myName;
  private final String myDirectory;
  private final String myGoToolParams;
  private final String myParams;
  private final Map<String, String> myCustomEnvironment = new LinkedHashMap<>();
  private final boolean myPassParentEnvironment = true;

  public GoRunConfigurationBase(@NotNull String name, @NotNull String directory, @NotNull String goToolParams, @NotNull String params) {
    myName = name;
    myDirectory = directory;
    myGoToolParams = goToolParams;
    myParams = params;
  }

  @Override public @NotNull String getName() { return myName; }
  /** The package directory, also the program's working directory. */
  public @NotNull String getDirectory() { return myDirectory; }
  public @NotNull String getGoToolParams() { return myGoToolParams; }
  public @NotNull String getParams() { return myParams; }
  public @NotNull Map<String, String> getCustomEnvironment() { return myCustomEnvironment; }
  public boolean isPassParentEnvironment() { return myPassParentEnvironment; }
}
