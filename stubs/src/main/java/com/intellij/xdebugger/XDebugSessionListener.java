// Stand-in for the host (IntelliJ Platform): listens to a debug session (the debugger window's views).
package com.intellij.xdebugger;

public interface XDebugSessionListener {
  default void sessionPaused() { }
  default void sessionStopped() { }
}
