// Stand-in for the host (IntelliJ Platform): a console and a process.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;

public class DefaultExecutionResult implements ExecutionResult {
  private final ExecutionConsole myConsole;
  private final ProcessHandler myProcessHandler;

  public DefaultExecutionResult(ExecutionConsole console, ProcessHandler processHandler) {
    myConsole = console;
    myProcessHandler = processHandler;
  }

  @Override public ExecutionConsole getExecutionConsole() { return myConsole; }
  @Override public ProcessHandler getProcessHandler() { return myProcessHandler; }
}
