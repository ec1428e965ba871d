// Stand-in for the host (IntelliJ Platform): the progress of a running task: text, fraction, cancellation.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ModalityState;
import org.jetbrains.annotations.NotNull;

public interface ProgressIndicator {
  void start();
  void stop();
  boolean isRunning();
  void cancel();
  boolean isCanceled();
  void setText(String text);
  String getText();
  void setText2(String text);
  String getText2();
  double getFraction();
  void setFraction(double fraction);
  void setIndeterminate(boolean indeterminate);
  boolean isIndeterminate();
  @NotNull ModalityState getModalityState();

  default void checkCanceled() throws ProcessCanceledException {
    if (isCanceled()) throw new ProcessCanceledException();
  }
}
