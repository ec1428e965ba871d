// Stand-in for the host (IntelliJ Platform): a value in the variables tree.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;

public abstract class XValue extends XValueContainer {
  public abstract void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place);
}
