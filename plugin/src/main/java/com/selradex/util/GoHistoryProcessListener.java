package com.selradex.util;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.util.Key;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the chunks a process printed, by stream.
 */
public class GoHistoryProcessListener extends ProcessAdapter {
  private final List<String> myStdout = new CopyOnWriteArrayList<>();
  private final List<String> myStderr = new CopyOnWriteArrayList<>();

  @Override
  public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
    if (outputType == ProcessOutputTypes.STDOUT) myStdout.add(event.getText());
    else if (outputType == ProcessOutputTypes.STDERR) myStderr.add(event.getText());
  }

  @NotNull
  public List<String> getStdout() {
    return myStdout;
  }

  @NotNull
  public List<String> getStderr() {
    return myStderr;
  }

  /** Whether the run left output worth showing as an error: by default a failed exit or anything on stderr. */
  public boolean hasErrorsToOutput(boolean isZeroExitCode) {
    return !isZeroExitCode || !myStderr.isEmpty();
  }
}
