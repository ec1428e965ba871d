// Stand-in for the host (IntelliJ Platform): the progress of a running task: text, fraction, cancellation.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ModalityState;

public interface ProgressIndicator {
  void cancel();
  boolean isCanceled();
  void setText(String text);
  void setText2(String text);
  void setFraction(double fraction);
  void setIndeterminate(boolean indeterminate);
  ModalityState getModalityState();

  default void checkCanceled() {
    if (isCanceled()) throw new ProcessCanceledException();
  }
}
