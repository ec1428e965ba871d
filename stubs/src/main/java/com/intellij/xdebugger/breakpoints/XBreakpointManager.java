// Stand-in for the host (IntelliJ Platform): the project's breakpoints, with listeners.
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.impl.breakpoints.XLineBreakpointImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class XBreakpointManager {
  private final List<XBreakpoint<?>> myBreakpoints = new CopyOnWriteArrayList<>();
  private final List<XBreakpointListener<XBreakpoint<?>>> myListeners = new CopyOnWriteArrayList<>();

  public <P extends XBreakpointProperties> @NotNull XLineBreakpoint<P> addLineBreakpoint(@NotNull XLineBreakpointType<P> type,
                                                                                       @NotNull String fileUrl, int line,
                                                                                       @Nullable P properties) {
    XLineBreakpoint<P> breakpoint = new XLineBreakpointImpl<>(type, fileUrl, line, properties);
    myBreakpoints.add(breakpoint);
    myListeners.forEach(l -> l.breakpointAdded(breakpoint));
    return breakpoint;
  }

  public void removeBreakpoint(@NotNull XBreakpoint<?> breakpoint) {
    if (myBreakpoints.remove(breakpoint)) myListeners.forEach(l -> l.breakpointRemoved(breakpoint));
  }

  public @NotNull List<XBreakpoint<?>> getAllBreakpoints() {
    return new ArrayList<>(myBreakpoints);
  }

  public void addBreakpointListener(@NotNull XBreakpointListener<XBreakpoint<?>> listener) {
    myListeners.add(listener);
  }

  public void removeBreakpointListener(@NotNull XBreakpointListener<XBreakpoint<?>> listener) {
    myListeners.remove(listener);
  }

  /** Called by a session that changed the breakpoint's state (verified or invalid). */
  public void fireBreakpointPresentationUpdated(@NotNull XBreakpoint<?> breakpoint, @Nullable XDebugSession session) {
    myListeners.forEach(l -> l.breakpointPresentationUpdated(breakpoint, session));
  }
}
