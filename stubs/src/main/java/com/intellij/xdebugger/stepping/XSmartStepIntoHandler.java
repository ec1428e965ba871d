// Stand-in for the host (IntelliJ Platform): lists the calls on the current line and steps into the chosen one.
package com.intellij.xdebugger.stepping;

import com.intellij.xdebugger.XSourcePosition;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public abstract class XSmartStepIntoHandler<V extends XSmartStepIntoVariant> {
  public abstract @NotNull List<V> computeSmartStepVariants(@NotNull XSourcePosition position);

  public abstract void startStepInto(@NotNull V variant);
}
