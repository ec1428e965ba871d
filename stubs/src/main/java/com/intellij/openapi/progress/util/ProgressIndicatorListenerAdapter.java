// Stand-in for the host (IntelliJ Platform): hears when an indicator is cancelled.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.wm.ex.ProgressIndicatorEx;

public class ProgressIndicatorListenerAdapter {
  public void cancelled() { }

  public void installToProgress(ProgressIndicatorEx progress) {
    progress.addStateDelegate(new ProgressIndicatorBase() {
      @Override public void cancel() { super.cancel(); cancelled(); }
    });
  }
}
