// Stand-in for the host (IntelliJ Platform): lists the calls on the current line and steps into the chosen one (none are listed here).
package com.intellij.xdebugger.stepping;

public abstract class XSmartStepIntoHandler<V> {
}
