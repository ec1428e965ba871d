// Stand-in for the host (IntelliJ Platform): something with children in the variables tree.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;

public abstract class XValueContainer {
  public void computeChildren(@NotNull XCompositeNode node) {
    node.addChildren(new XValueChildrenList(), true);
  }
}
