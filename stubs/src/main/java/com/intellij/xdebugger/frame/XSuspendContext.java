// Stand-in for the host (IntelliJ Platform): what a stop shows: the active stack and all stacks.
package com.intellij.xdebugger.frame;

import java.util.List;

public abstract class XSuspendContext {
  public XExecutionStack getActiveExecutionStack() { return null; }
  public abstract void computeExecutionStacks(XExecutionStackContainer container);

  public interface XExecutionStackContainer {
    void addExecutionStack(List<? extends XExecutionStack> stacks, boolean last);
    void errorOccurred(String errorMessage);
  }
}
