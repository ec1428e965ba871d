// Stand-in for the host (IntelliJ Platform): a command line to start a real process: executable, parameters, working directory, environment added to the parent's.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralCommandLine {
  private final List<String> myCommand = new ArrayList<>();
  private File myWorkDirectory;
  private final Map<String, String> myEnvironment = new HashMap<>();

  public GeneralCommandLine(@NotNull String... command) { myCommand.addAll(Arrays.asList(command)); }

  public @NotNull GeneralCommandLine withParameters(@NotNull String... parameters) { return withParameters(Arrays.asList(parameters)); }
  public @NotNull GeneralCommandLine withParameters(@NotNull List<String> parameters) { myCommand.addAll(parameters); return this; }
  public @NotNull GeneralCommandLine withWorkDirectory(@Nullable String path) { myWorkDirectory = path != null ? new File(path) : null; return this; }
  public @NotNull GeneralCommandLine withEnvironment(@NotNull String key, @NotNull String value) { myEnvironment.put(key, value); return this; }
  public @NotNull GeneralCommandLine withEnvironment(@NotNull Map<String, String> environment) { myEnvironment.putAll(environment); return this; }

  public @NotNull Process createProcess() throws ExecutionException {
    if (myWorkDirectory != null && !myWorkDirectory.isDirectory()) throw new ExecutionException("The working directory does not exist: " + myWorkDirectory);
    ProcessBuilder builder = new ProcessBuilder(myCommand).directory(myWorkDirectory);
    builder.environment().putAll(myEnvironment);
    try { return builder.start(); }
    catch (IOException e) { throw new ExecutionException(e.getMessage(), e); }
  }
}
