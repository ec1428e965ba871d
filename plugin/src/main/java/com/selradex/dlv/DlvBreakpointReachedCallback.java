package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;
import org.jetbrains.annotations.NotNull;

/**
 * Test hook: told of each breakpoint the program reaches.
 */
public interface DlvBreakpointReachedCallback {
  void breakpointReached(@NotNull DlvApi.DebuggerState state);
}
