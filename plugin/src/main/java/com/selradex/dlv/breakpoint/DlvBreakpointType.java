package com.selradex.dlv.breakpoint;

import com.intellij.xdebugger.breakpoints.XLineBreakpointType;

/**
 * A line breakpoint in a Go file.
 */
public class DlvBreakpointType extends XLineBreakpointType<DlvBreakpointProperties> {
}
