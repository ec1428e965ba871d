// Stand-in for the host (IntelliJ Platform): hears a process start, print and end.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public interface ProcessListener {
  default void startNotified(ProcessEvent event) { }
  default void processTerminated(ProcessEvent event) { }
  default void onTextAvailable(ProcessEvent event, Key outputType) { }
}
