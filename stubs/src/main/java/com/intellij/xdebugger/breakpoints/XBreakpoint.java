// Stand-in for the host (IntelliJ Platform): a breakpoint.
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;

public interface XBreakpoint<P extends XBreakpointProperties> {
  XBreakpointType<?, P> getType();
  XSourcePosition getSourcePosition();
  XExpression getConditionExpression();
}
