// Stand-in for the host (IntelliJ Platform): a running debug session: its stops, execution commands and breakpoint states.
package com.intellij.xdebugger;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XSuspendContext;

/**
 * Declares only some of the methods of the platform's session interface, which has many more, such
 * as getSessionName.
 */
public interface XDebugSession {
  Project getProject();
  RunProfile getRunProfile();
  XDebugProcess getDebugProcess();
  boolean isPaused();
  boolean isStopped();
  void stop();
  void initBreakpoints();
  void setBreakpointVerified(XLineBreakpoint<?> breakpoint);
  void setBreakpointInvalid(XLineBreakpoint<?> breakpoint, String errorMessage);
  XSuspendContext getSuspendContext();
  void positionReached(XSuspendContext suspendContext);
  ConsoleView getConsoleView();
  void rebuildViews();
  void setPauseActionSupported(boolean isSupported);
  void resume();
  void pause();
  void stepOver(boolean ignoreBreakpoints);
  void stepInto();
  void stepOut();
  void runToPosition(XSourcePosition position, boolean ignoreBreakpoints);
  void addSessionListener(XDebugSessionListener listener);
}
