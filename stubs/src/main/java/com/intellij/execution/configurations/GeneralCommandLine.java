// Stand-in for the host (IntelliJ Platform): a command line to start a real process: executable, parameters, working directory, environment added to the parent's.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;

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

  public GeneralCommandLine(String... command) { myCommand.addAll(Arrays.asList(command)); }

  public GeneralCommandLine withParameters(String... parameters) { return withParameters(Arrays.asList(parameters)); }
  public GeneralCommandLine withParameters(List<String> parameters) { myCommand.addAll(parameters); return this; }
  public GeneralCommandLine withWorkDirectory(String path) { myWorkDirectory = path != null ? new File(path) : null; return this; }
  public GeneralCommandLine withEnvironment(String key, String value) { myEnvironment.put(key, value); return this; }
  public GeneralCommandLine withEnvironment(Map<String, String> environment) { myEnvironment.putAll(environment); return this; }

  public Process createProcess() throws ExecutionException {
    if (myWorkDirectory != null && !myWorkDirectory.isDirectory()) throw new ExecutionException("The working directory does not exist: " + myWorkDirectory);
    ProcessBuilder builder = new ProcessBuilder(myCommand).directory(myWorkDirectory);
    builder.environment().putAll(myEnvironment);
    // An IOException from starting the process becomes a plain ExecutionException here, while the
    // host's GeneralCommandLine throws its subclass ProcessNotCreatedException.
    try { return builder.start(); }
    catch (IOException e) { throw new ExecutionException(e.getMessage(), e); }
  }
}
