// Stand-in for the host (IntelliJ Platform): runs on the dispatch thread: now if already there, else later.
package com.intellij.util;

import com.intellij.host.Host;
import com.intellij.openapi.application.ModalityState;

public final class ModalityUiUtil {
  public static void invokeLaterIfNeeded(Runnable runnable, ModalityState modalityState) {
    if (Host.isDispatchThread()) runnable.run(); else Host.invokeLater(runnable);
  }
}
