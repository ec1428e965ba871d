// Stand-in for the host (IntelliJ Platform): runs a process to its end and collects what it printed.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.OutputListener;
import com.intellij.execution.configurations.GeneralCommandLine;

public class CapturingProcessHandler extends OSProcessHandler {
  public CapturingProcessHandler(GeneralCommandLine commandLine) throws ExecutionException { super(commandLine); }

  public ProcessOutput runProcess() {
    OutputListener listener = new OutputListener();
    addProcessListener(listener);
    startNotify();
    waitFor();
    return listener.getOutput();
  }
}
