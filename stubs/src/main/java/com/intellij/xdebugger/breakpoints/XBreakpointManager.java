// Stand-in for the host (IntelliJ Platform): the project's breakpoints; the sessions hear them added and removed.
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.impl.breakpoints.XLineBreakpointImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public final class XBreakpointManager {
  private final List<XBreakpoint<?>> myBreakpoints = new CopyOnWriteArrayList<>();
  private final List<BiConsumer<XBreakpoint<?>, Boolean>> myListeners = new CopyOnWriteArrayList<>();

  public <P extends XBreakpointProperties> XLineBreakpointImpl<P> addLineBreakpoint(XLineBreakpointType<P> type, String fileUrl, int line, P properties) {
    XLineBreakpointImpl<P> breakpoint = new XLineBreakpointImpl<>(type, fileUrl, line);
    myBreakpoints.add(breakpoint);
    myListeners.forEach(l -> l.accept(breakpoint, true));
    return breakpoint;
  }

  public void removeBreakpoint(XBreakpoint<?> breakpoint) {
    if (myBreakpoints.remove(breakpoint)) myListeners.forEach(l -> l.accept(breakpoint, false));
  }

  public List<XBreakpoint<?>> getAllBreakpoints() { return List.copyOf(myBreakpoints); }
  /** The listener hears (breakpoint, true) when one is added and (breakpoint, false) when one is removed. */
  public void addBreakpointListener(BiConsumer<XBreakpoint<?>, Boolean> listener) { myListeners.add(listener); }
  public void removeBreakpointListener(BiConsumer<XBreakpoint<?>, Boolean> listener) { myListeners.remove(listener); }
}
