// Stand-in for the host (IntelliJ Platform): a way of running a configuration (run, debug).
package com.intellij.execution;

import org.jetbrains.annotations.NotNull;

public abstract class Executor {
  public abstract @NotNull String getId();
}
