// Stand-in for the host (IntelliJ Platform): the project's debug sessions and breakpoints.
package com.intellij.xdebugger;

import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.impl.XDebuggerManagerImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class XDebuggerManager {
  private static final Map<Project, XDebuggerManager> ourManagers = new ConcurrentHashMap<>();

  /**
   * Managers live in a static map and are never removed, whereas the platform's manager is a
   * project service that ends with its project.
   */
  public static XDebuggerManager getInstance(Project project) { return ourManagers.computeIfAbsent(project, XDebuggerManagerImpl::new); }
  public abstract XBreakpointManager getBreakpointManager();
  public abstract XDebugSession getCurrentSession();
  public abstract XDebugSession startSession(ExecutionEnvironment environment, XDebugProcessStarter starter);
}
