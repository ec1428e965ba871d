// Stand-in for the host (IntelliJ Platform): the project's debug sessions and breakpoints.
package com.intellij.xdebugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.impl.XDebuggerManagerImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class XDebuggerManager {
  private static final Map<Project, XDebuggerManager> ourManagers = new ConcurrentHashMap<>();

  public static XDebuggerManager getInstance(@NotNull Project project) {
    return ourManagers.computeIfAbsent(project, XDebuggerManagerImpl::new);
  }

  public abstract @NotNull XBreakpointManager getBreakpointManager();

  public abstract @Nullable XDebugSession getCurrentSession();

  public abstract @NotNull XDebugSession startSession(@NotNull ExecutionEnvironment environment, @NotNull XDebugProcessStarter starter)
    throws ExecutionException;
}
