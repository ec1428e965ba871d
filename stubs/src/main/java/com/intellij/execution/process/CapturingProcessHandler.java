// Stand-in for the host (IntelliJ Platform): runs a process to its end and collects what it printed.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public class CapturingProcessHandler extends OSProcessHandler {
  private final ProcessOutput myOutput = new ProcessOutput();

  public CapturingProcessHandler(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
    addProcessListener(new ProcessAdapter() {
      @Override public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) myOutput.appendStdout(event.getText());
        else if (outputType == ProcessOutputTypes.STDERR) myOutput.appendStderr(event.getText());
      }
    });
  }

  public @NotNull ProcessOutput runProcess() { return runProcess(-1); }

  /** Waits at most the timeout (a negative one: without limit), then kills the process and marks the output timed out. */
  public @NotNull ProcessOutput runProcess(int timeoutInMilliseconds) {
    startNotify();
    if (timeoutInMilliseconds < 0 ? waitFor() : waitFor(timeoutInMilliseconds)) {
      Integer exitCode = getExitCode();
      myOutput.setExitCode(exitCode != null ? exitCode : -1);
    }
    else {
      destroyProcess();
      myOutput.setTimeout();
    }
    return myOutput;
  }
}
