// Stand-in for the host (IntelliJ Platform): what running a configuration gave: its console and process.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;

public interface ExecutionResult {
  ExecutionConsole getExecutionConsole();
  ProcessHandler getProcessHandler();
}
