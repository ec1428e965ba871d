// Stand-in for the host (IntelliJ Platform): a node of the watches: an expression and its value.
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.frame.XValue;

public class WatchNodeImpl extends XValueNodeImpl {
  private final XExpression myExpression;

  public WatchNodeImpl(XExpression expression, XValue value) {
    super(expression.getExpression(), value);
    myExpression = expression;
  }

  public XExpression getExpression() { return myExpression; }
}
