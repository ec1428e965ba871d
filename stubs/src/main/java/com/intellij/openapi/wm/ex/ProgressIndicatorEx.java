// Stand-in for the host (IntelliJ Platform): an indicator that passes its state on to the indicators tied to it.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.progress.ProgressIndicator;
import org.jetbrains.annotations.NotNull;

public interface ProgressIndicatorEx extends ProgressIndicator {
  void addStateDelegate(@NotNull ProgressIndicatorEx delegate);
}
