// Stand-in for the host (IntelliJ Platform): the extra state of a breakpoint of a type.
package com.intellij.xdebugger.breakpoints;

public abstract class XBreakpointProperties<T> {
}
