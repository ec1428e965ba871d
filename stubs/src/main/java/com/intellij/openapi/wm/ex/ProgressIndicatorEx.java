// Stand-in for the host (IntelliJ Platform): a progress indicator others can follow (ProgressIndicatorBase is one).
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.progress.ProgressIndicator;

public interface ProgressIndicatorEx extends ProgressIndicator {
  void addStateDelegate(ProgressIndicatorEx delegate);
}
