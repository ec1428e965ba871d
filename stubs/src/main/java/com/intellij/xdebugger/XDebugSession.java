// Stand-in for the host (IntelliJ Platform): a running debug session: its stops, execution commands and breakpoint states.
package com.intellij.xdebugger;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XSuspendContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XDebugSession {
  @NotNull Project getProject();

  @Nullable RunProfile getRunProfile();

  @NotNull XDebugProcess getDebugProcess();

  boolean isPaused();

  boolean isStopped();

  void stop();

  void initBreakpoints();

  void setBreakpointVerified(@NotNull XLineBreakpoint<?> breakpoint);

  void setBreakpointInvalid(@NotNull XLineBreakpoint<?> breakpoint, @Nullable String errorMessage);

  @Nullable XSuspendContext getSuspendContext();

  void positionReached(@NotNull XSuspendContext suspendContext);

  @NotNull ConsoleView getConsoleView();

  void rebuildViews();

  void setPauseActionSupported(boolean isSupported);

  void resume();

  void pause();

  void stepOver(boolean ignoreBreakpoints);

  void stepInto();

  void stepOut();

  void runToPosition(@NotNull XSourcePosition position, boolean ignoreBreakpoints);

  void addSessionListener(@NotNull XDebugSessionListener listener);
}
