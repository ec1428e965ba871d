// Stand-in for the host (IntelliJ Platform): listens to the breakpoints of a project (added, removed, presentation updated by a session).
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.XDebugSession;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XBreakpointListener<B extends XBreakpoint<?>> {
  default void breakpointAdded(@NotNull B breakpoint) { }

  default void breakpointRemoved(@NotNull B breakpoint) { }

  default void breakpointPresentationUpdated(@NotNull B breakpoint, @Nullable XDebugSession session) { }
}
