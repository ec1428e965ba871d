// Stand-in for the host (IntelliJ Platform): a kind of breakpoint, registered through the xdebugger.breakpointType extension point.
package com.intellij.xdebugger.breakpoints;

public abstract class XBreakpointType<B extends XBreakpoint<P>, P extends XBreakpointProperties> {
}
