// Stand-in for the host (IntelliJ Platform): hears a process start, print and end.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public interface ProcessListener {
  default void startNotified(@NotNull ProcessEvent event) { }
  default void processTerminated(@NotNull ProcessEvent event) { }
  default void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) { }
}
