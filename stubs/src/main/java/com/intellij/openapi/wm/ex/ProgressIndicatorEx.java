// Stand-in for the host (IntelliJ Platform): a progress indicator others can follow (ProgressIndicatorBase is one).
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.progress.ProgressIndicator;

public interface ProgressIndicatorEx extends ProgressIndicator {
  /** The delegate follows this indicator's state changes (cancellation). */
  void addStateDelegate(ProgressIndicatorEx delegate);
}
