// Stand-in for the host (IntelliJ Platform): a debugger's handler of the breakpoints of one type.
package com.intellij.xdebugger.breakpoints;

public abstract class XBreakpointHandler<B extends XBreakpoint<?>> {
  public static final XBreakpointHandler<?>[] EMPTY_ARRAY = new XBreakpointHandler<?>[0];
  private final Class<? extends XBreakpointType<B, ?>> myBreakpointTypeClass;

  protected XBreakpointHandler(Class<? extends XBreakpointType<B, ?>> breakpointTypeClass) { myBreakpointTypeClass = breakpointTypeClass; }

  public final Class<? extends XBreakpointType<B, ?>> getBreakpointTypeClass() { return myBreakpointTypeClass; }
  public abstract void registerBreakpoint(B breakpoint);
  public abstract void unregisterBreakpoint(B breakpoint, boolean temporary);
}
