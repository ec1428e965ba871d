// Stand-in for the host (IntelliJ Platform): a frame of a stack: its position, its variables (children) and its evaluator.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import org.jetbrains.annotations.Nullable;

public abstract class XStackFrame extends XValueContainer {
  public @Nullable XSourcePosition getSourcePosition() {
    return null;
  }

  public @Nullable XDebuggerEvaluator getEvaluator() {
    return null;
  }
}
