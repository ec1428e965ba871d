// Stand-in for the host (IntelliJ Platform): the extra state of a breakpoint of a type.
package com.intellij.xdebugger.breakpoints;

import org.jetbrains.annotations.Nullable;

public abstract class XBreakpointProperties<T> {
  public abstract @Nullable T getState();

  public abstract void loadState(T state);
}
