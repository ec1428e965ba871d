// Stand-in for the host (IntelliJ Platform): a breakpoint on a line of a file.
package com.intellij.xdebugger.breakpoints;

public interface XLineBreakpoint<P extends XBreakpointProperties> extends XBreakpoint<P> {
}
