// Stand-in for the host (IntelliJ Platform): a tree node that receives children.
package com.intellij.xdebugger.frame;

public interface XCompositeNode {
  void addChildren(XValueChildrenList children, boolean last);
  void setErrorMessage(String errorMessage);
}
