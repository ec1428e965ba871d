// Stand-in for the host (IntelliJ Platform): what a finished process printed and its exit code.
package com.intellij.execution.process;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ProcessOutput {
  private final StringBuffer myStdout = new StringBuffer(), myStderr = new StringBuffer();
  private volatile int myExitCode = -1;
  private volatile boolean myTimeout, myCancelled;

  public ProcessOutput() { }
  public ProcessOutput(int exitCode) { myExitCode = exitCode; }

  public void appendStdout(String text) { myStdout.append(text); }
  public void appendStderr(String text) { myStderr.append(text); }
  public @NotNull String getStdout() { return myStdout.toString(); }
  public @NotNull String getStderr() { return myStderr.toString(); }
  public @NotNull List<String> getStdoutLines() { return getStdout().lines().toList(); }
  public @NotNull List<String> getStderrLines() { return getStderr().lines().toList(); }
  public int getExitCode() { return myExitCode; }
  public void setExitCode(int exitCode) { myExitCode = exitCode; }
  public boolean isTimeout() { return myTimeout; }
  public void setTimeout() { myTimeout = true; }
  public boolean isCancelled() { return myCancelled; }
  public void setCancelled() { myCancelled = true; }
}
