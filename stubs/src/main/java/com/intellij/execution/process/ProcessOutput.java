// Stand-in for the host (IntelliJ Platform): what a finished process printed and its exit code.
package com.intellij.execution.process;

public class ProcessOutput {
  private final StringBuffer myStdout = new StringBuffer(), myStderr = new StringBuffer();
  private volatile int myExitCode = -1;

  public void appendStdout(String text) { myStdout.append(text); }
  public void appendStderr(String text) { myStderr.append(text); }
  public String getStdout() { return myStdout.toString(); }
  public String getStderr() { return myStderr.toString(); }
  public int getExitCode() { return myExitCode; }
  public void setExitCode(int exitCode) { myExitCode = exitCode; }
}
