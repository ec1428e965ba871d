// Stand-in for the host (IntelliJ Platform): an indicator that shows nothing but can be cancelled.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;

public class EmptyProgressIndicator extends ProgressIndicatorBase {
  public EmptyProgressIndicator() { }
  public EmptyProgressIndicator(ModalityState modalityState) { }
}
