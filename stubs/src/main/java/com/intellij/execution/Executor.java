// Stand-in for the host (IntelliJ Platform): a way of running a configuration (run, debug).
package com.intellij.execution;

public abstract class Executor {
  public abstract String getId();
}
