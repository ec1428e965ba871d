// Stand-in for the host (IntelliJ Platform): the project's sessions (the last started is current) and breakpoints.
package com.intellij.xdebugger.impl;

import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.notification.NotificationGroup;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;

public final class XDebuggerManagerImpl extends XDebuggerManager {
  private final Project myProject;
  private final XBreakpointManager myBreakpointManager = new XBreakpointManager();
  private volatile XDebugSession myCurrentSession;

  public XDebuggerManagerImpl(Project project) { myProject = project; }

  public static NotificationGroup getNotificationGroup() { return new NotificationGroup("Debugger messages"); }
  @Override public XBreakpointManager getBreakpointManager() { return myBreakpointManager; }
  @Override public XDebugSession getCurrentSession() { return myCurrentSession; }

  @Override
  public XDebugSession startSession(ExecutionEnvironment environment, XDebugProcessStarter starter) {
    // This stub only creates, records and initialises the session, while the platform also opens a
    // tab for it in the Debug tool window.
    XDebugSessionImpl session = new XDebugSessionImpl(environment, myProject, myBreakpointManager);
    myCurrentSession = session;
    session.init(starter.start(session));
    return session;
  }
}
