package com.selradex.statistics;

import com.selradex.dlv.DlvGoVersion;
import org.jetbrains.annotations.NotNull;

/**
 * Usage statistics of the debugger: none are sent from here.
 */
public final class GoDebuggerUsageCollector {
  private GoDebuggerUsageCollector() {
  }

  public static void logGoTargetVersion(@NotNull DlvGoVersion version) {
  }
}
