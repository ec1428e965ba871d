// Stand-in for the host (IntelliJ Platform): a stack (a thread, a goroutine) of a suspended program.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class XExecutionStack {
  private final String myDisplayName;

  protected XExecutionStack(@NotNull String displayName) {
    myDisplayName = displayName;
  }

  public final @NotNull String getDisplayName() {
    return myDisplayName;
  }

  public abstract @Nullable XStackFrame getTopFrame();

  public abstract void computeStackFrames(int firstFrameIndex, @NotNull XStackFrameContainer container);

  public interface XStackFrameContainer {
    void addStackFrames(@NotNull List<? extends XStackFrame> frames, boolean last);

    void errorOccurred(@NotNull String errorMessage);
  }
}
