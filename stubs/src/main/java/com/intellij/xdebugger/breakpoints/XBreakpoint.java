// Stand-in for the host (IntelliJ Platform): a breakpoint.
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XBreakpoint<P extends XBreakpointProperties> {
  P getProperties();

  @NotNull XBreakpointType<?, P> getType();

  @Nullable XSourcePosition getSourcePosition();

  @Nullable XExpression getConditionExpression();

  void setCondition(@Nullable String condition);
}
