// Stand-in for the host (IntelliJ Platform): reports a rejected debugger command (not shown here).
package org.jetbrains.debugger;

import com.intellij.xdebugger.XDebugSession;

public final class RejectErrorReporter {
  public RejectErrorReporter(XDebugSession session, String description) { }
}
