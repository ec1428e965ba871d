// Stand-in for the host (IntelliJ Platform): one call that smart step into offers.
package com.intellij.xdebugger.stepping;

public abstract class XSmartStepIntoVariant {
  public abstract String getText();
}
