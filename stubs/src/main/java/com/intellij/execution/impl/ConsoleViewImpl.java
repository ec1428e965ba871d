// Stand-in for the host (IntelliJ Platform): a console that writes to standard output (the terminal plays the console tab).
package com.intellij.execution.impl;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public class ConsoleViewImpl implements ConsoleView {
  @Override
  public void print(String text, ConsoleViewContentType contentType) {
    System.out.print(text);
    System.out.flush();
  }

  @Override
  public void attachToProcess(ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessListener() {
      @Override public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) { print(event.getText(), ConsoleViewContentType.NORMAL_OUTPUT); }
    });
  }
}
