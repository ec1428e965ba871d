// Stand-in for the host (IntelliJ Platform): a breakpoint on a line (0-based) of a file.
package com.intellij.xdebugger.breakpoints;

import org.jetbrains.annotations.NotNull;

public interface XLineBreakpoint<P extends XBreakpointProperties> extends XBreakpoint<P> {
  int getLine();

  @NotNull String getFileUrl();
}
