// Stand-in for the host (IntelliJ Platform): a stack (a goroutine) of a suspended program.
package com.intellij.xdebugger.frame;

import java.util.List;

public abstract class XExecutionStack {
  private final String myDisplayName;

  protected XExecutionStack(String displayName) { myDisplayName = displayName; }

  public final String getDisplayName() { return myDisplayName; }
  public abstract XStackFrame getTopFrame();
  public abstract void computeStackFrames(int firstFrameIndex, XStackFrameContainer container);

  public interface XStackFrameContainer {
    void addStackFrames(List<? extends XStackFrame> frames, boolean last);
    void errorOccurred(String errorMessage);
  }
}
