// Stand-in for the host (IntelliJ Platform): a console that prints text and a process's output.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;
import org.jetbrains.annotations.NotNull;

public interface ConsoleView extends ExecutionConsole {
  void print(@NotNull String text, @NotNull ConsoleViewContentType contentType);

  void attachToProcess(@NotNull ProcessHandler processHandler);
}
