// Stand-in for the host (IntelliJ Platform): a frame of a stack: its position, its variables (children) and its evaluator.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;

public abstract class XStackFrame {
  public XSourcePosition getSourcePosition() { return null; }
  public XDebuggerEvaluator getEvaluator() { return null; }
  public void computeChildren(XCompositeNode node) { node.addChildren(new XValueChildrenList(), true); }
}
