package com.selradex.dlv.breakpoint;

import com.selradex.dlv.protocol.DlvApi;
import org.jetbrains.annotations.NotNull;

/**
 * The breakpoints Delve sets by itself on a panic nobody recovers and on a fatal runtime error.
 */
public final class DlvErrorBreakpointType {
  private DlvErrorBreakpointType() {
  }

  public static boolean isErrorBreakpoint(@NotNull DlvApi.Breakpoint breakpoint) {
    return breakpoint.id < 0 || "unrecovered-panic".equals(breakpoint.name) || "runtime-fatal-throw".equals(breakpoint.name);
  }
}
