// Stand-in for the host (IntelliJ Platform): a command line to start a real process: executable, parameters, working directory, environment added to the parent's.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeneralCommandLine {
  private String myExePath;
  private final List<String> myParameters = new ArrayList<>();
  private File myWorkDirectory;
  private final Map<String, String> myEnvironment = new LinkedHashMap<>();
  private boolean myRedirectErrorStream;

  public GeneralCommandLine(@NotNull String... command) { this(Arrays.asList(command)); }
  public GeneralCommandLine(@NotNull List<String> command) {
    if (!command.isEmpty()) { myExePath = command.get(0); myParameters.addAll(command.subList(1, command.size())); }
  }

  public @NotNull GeneralCommandLine withExePath(@NotNull String exePath) { myExePath = exePath; return this; }
  public @NotNull String getExePath() { return myExePath; }
  public void setExePath(@NotNull String exePath) { myExePath = exePath; }
  public @NotNull GeneralCommandLine withParameters(@NotNull String... parameters) { return withParameters(Arrays.asList(parameters)); }
  public @NotNull GeneralCommandLine withParameters(@NotNull Collection<String> parameters) { myParameters.addAll(parameters); return this; }
  public void addParameter(@NotNull String parameter) { myParameters.add(parameter); }
  public void addParameters(@NotNull String... parameters) { withParameters(parameters); }
  public @NotNull List<String> getParametersList() { return myParameters; }
  public @NotNull GeneralCommandLine withWorkDirectory(@Nullable String path) { myWorkDirectory = path != null ? new File(path) : null; return this; }
  public @NotNull GeneralCommandLine withWorkDirectory(@Nullable File dir) { myWorkDirectory = dir; return this; }
  public @NotNull GeneralCommandLine withWorkingDirectory(@Nullable Path dir) { myWorkDirectory = dir != null ? dir.toFile() : null; return this; }
  public void setWorkDirectory(@Nullable String path) { withWorkDirectory(path); }
  public @Nullable File getWorkDirectory() { return myWorkDirectory; }
  public @NotNull GeneralCommandLine withEnvironment(@NotNull String key, @NotNull String value) { myEnvironment.put(key, value); return this; }
  public @NotNull GeneralCommandLine withEnvironment(@NotNull Map<String, String> environment) { myEnvironment.putAll(environment); return this; }
  public @NotNull Map<String, String> getEnvironment() { return myEnvironment; }
  public @NotNull GeneralCommandLine withRedirectErrorStream(boolean redirect) { myRedirectErrorStream = redirect; return this; }

  public @NotNull String getCommandLineString() { return String.join(" ", toCommand()); }

  private List<String> toCommand() {
    List<String> command = new ArrayList<>();
    command.add(myExePath);
    command.addAll(myParameters);
    return command;
  }

  public @NotNull Process createProcess() throws ExecutionException {
    if (myWorkDirectory != null && !myWorkDirectory.isDirectory()) throw new ExecutionException("Cannot start process, the working directory '" + myWorkDirectory + "' does not exist");
    ProcessBuilder builder = new ProcessBuilder(toCommand()).directory(myWorkDirectory).redirectErrorStream(myRedirectErrorStream);
    builder.environment().putAll(myEnvironment);
    try {
      return builder.start();
    }
    catch (IOException e) {
      throw new ExecutionException(e.getMessage(), e);
    }
  }

  @Override public String toString() { return getCommandLineString(); }
}
