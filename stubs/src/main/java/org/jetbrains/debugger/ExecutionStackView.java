// Stand-in for the host (IntelliJ Platform): an execution stack of a VM's suspension.
package org.jetbrains.debugger;

import com.intellij.xdebugger.frame.XExecutionStack;
import org.jetbrains.annotations.NotNull;

public abstract class ExecutionStackView extends XExecutionStack {
  private final SuspendContext mySuspendContext;

  protected ExecutionStackView(@NotNull SuspendContext suspendContext, @NotNull String displayName) {
    super(displayName);
    mySuspendContext = suspendContext;
  }

  public @NotNull SuspendContext getSuspendContext() {
    return mySuspendContext;
  }
}
