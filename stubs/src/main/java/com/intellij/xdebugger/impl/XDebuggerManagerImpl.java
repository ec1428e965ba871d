// Stand-in for the host (IntelliJ Platform): the project's sessions (the last started is current) and breakpoints.
package com.intellij.xdebugger.impl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.notification.NotificationGroup;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class XDebuggerManagerImpl extends XDebuggerManager {
  private static final NotificationGroup NOTIFICATION_GROUP = new NotificationGroup("Debugger messages");
  private final Project myProject;
  private final XBreakpointManager myBreakpointManager = new XBreakpointManager();
  private volatile XDebugSession myCurrentSession;

  public XDebuggerManagerImpl(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull NotificationGroup getNotificationGroup() {
    return NOTIFICATION_GROUP;
  }

  @Override
  public @NotNull XBreakpointManager getBreakpointManager() {
    return myBreakpointManager;
  }

  @Override
  public @Nullable XDebugSession getCurrentSession() {
    return myCurrentSession;
  }

  @Override
  public @NotNull XDebugSession startSession(@NotNull ExecutionEnvironment environment, @NotNull XDebugProcessStarter starter)
    throws ExecutionException {
    XDebugSessionImpl session = new XDebugSessionImpl(environment, myProject, myBreakpointManager);
    session.init(starter.start(session));
    myCurrentSession = session;
    return session;
  }
}
