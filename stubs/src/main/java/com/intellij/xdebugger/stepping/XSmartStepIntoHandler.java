// Stand-in for the host (IntelliJ Platform): lists the calls on the current line and steps into the chosen one.
package com.intellij.xdebugger.stepping;

import com.intellij.xdebugger.XSourcePosition;

import java.util.List;

public abstract class XSmartStepIntoHandler<V extends XSmartStepIntoVariant> {
  public abstract List<V> computeSmartStepVariants(XSourcePosition position);
  public abstract void startStepInto(V variant);
}
