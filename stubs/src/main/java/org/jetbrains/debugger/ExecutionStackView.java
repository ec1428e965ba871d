// Stand-in for the host (IntelliJ Platform): an execution stack of a VM's suspension.
package org.jetbrains.debugger;

import com.intellij.xdebugger.frame.XExecutionStack;

public abstract class ExecutionStackView extends XExecutionStack {
  protected ExecutionStackView(String displayName) { super(displayName); }
  public abstract SuspendContext getSuspendContext();
}
