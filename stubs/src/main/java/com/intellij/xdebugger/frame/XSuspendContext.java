// Stand-in for the host (IntelliJ Platform): what a stop shows: the active stack and all stacks.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class XSuspendContext {
  public @Nullable XExecutionStack getActiveExecutionStack() {
    return null;
  }

  public void computeExecutionStacks(@NotNull XExecutionStackContainer container) {
    XExecutionStack stack = getActiveExecutionStack();
    container.addExecutionStack(stack != null ? List.of(stack) : List.of(), true);
  }

  public interface XExecutionStackContainer {
    void addExecutionStack(@NotNull List<? extends XExecutionStack> stacks, boolean last);

    void errorOccurred(@NotNull String errorMessage);
  }
}
