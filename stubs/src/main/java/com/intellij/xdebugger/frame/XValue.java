// Stand-in for the host (IntelliJ Platform): a value in the variables tree.
package com.intellij.xdebugger.frame;

public abstract class XValue {
  public abstract void computePresentation(XValueNode node, XValuePlace place);
  public void computeChildren(XCompositeNode node) { node.addChildren(new XValueChildrenList(), true); }
}
