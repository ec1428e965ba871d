// Stand-in for the host (IntelliJ Platform): what a process handler reports: its text or its exit code.
package com.intellij.execution.process;

public class ProcessEvent {
  private final ProcessHandler myHandler;
  private final String myText;
  private final int myExitCode;

  public ProcessEvent(ProcessHandler source, String text) { this(source, text, 0); }
  ProcessEvent(ProcessHandler source, String text, int exitCode) { myHandler = source; myText = text; myExitCode = exitCode; }

  public ProcessHandler getProcessHandler() { return myHandler; }
  public String getText() { return myText; }
  public int getExitCode() { return myExitCode; }
}
