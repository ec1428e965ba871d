package com.selradex.dlv.breakpoint;

import com.intellij.xdebugger.breakpoints.XBreakpointProperties;

/**
 * A Go line breakpoint keeps nothing beyond the platform's own state (file, line, condition).
 */
public class DlvBreakpointProperties extends XBreakpointProperties<DlvBreakpointProperties> {
}
