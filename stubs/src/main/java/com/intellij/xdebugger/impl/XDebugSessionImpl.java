// Stand-in for the host (IntelliJ Platform): a debug session: breakpoints handed to the process's handlers, stops, commands, listeners.
package com.intellij.xdebugger.impl;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XBreakpointListener;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.impl.breakpoints.XLineBreakpointImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public final class XDebugSessionImpl implements XDebugSession {
  private final ExecutionEnvironment myEnvironment;
  private final Project myProject;
  private final XBreakpointManager myBreakpointManager;
  private final List<XDebugSessionListener> myListeners = new CopyOnWriteArrayList<>();
  private XDebugProcess myDebugProcess;
  private ConsoleView myConsole;
  private volatile XSuspendContext mySuspendContext;
  private volatile boolean myPaused, myStopped, myBreakpointsInitialized, myPauseActionSupported;

  private final XBreakpointListener<XBreakpoint<?>> myBreakpointListener = new XBreakpointListener<>() {
    @Override
    public void breakpointAdded(@NotNull XBreakpoint<?> breakpoint) {
      if (myBreakpointsInitialized) forHandlers(breakpoint, (h, b) -> h.registerBreakpoint(b));
    }

    @Override
    public void breakpointRemoved(@NotNull XBreakpoint<?> breakpoint) {
      if (myBreakpointsInitialized) forHandlers(breakpoint, (h, b) -> h.unregisterBreakpoint(b, false));
    }
  };

  public XDebugSessionImpl(@Nullable ExecutionEnvironment environment, @NotNull Project project, @NotNull XBreakpointManager manager) {
    myEnvironment = environment;
    myProject = project;
    myBreakpointManager = manager;
  }

  void init(@NotNull XDebugProcess process) {
    myDebugProcess = process;
    myBreakpointManager.addBreakpointListener(myBreakpointListener);
    ProcessHandler handler = process.getProcessHandler();
    if (handler != null) {
      handler.addProcessListener(new ProcessAdapter() {
        @Override
        public void processTerminated(@NotNull ProcessEvent event) {
          stop();
        }
      });
      handler.startNotify();
    }
    if (process.checkCanInitBreakpoints()) initBreakpoints();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void forHandlers(XBreakpoint<?> breakpoint, BiConsumer<XBreakpointHandler, XBreakpoint> action) {
    for (XBreakpointHandler<?> handler : myDebugProcess.getBreakpointHandlers()) {
      if (handler.getBreakpointTypeClass().isInstance(breakpoint.getType())) action.accept(handler, breakpoint);
    }
  }

  public @Nullable ExecutionEnvironment getExecutionEnvironment() { return myEnvironment; }

  @Override public @NotNull Project getProject() { return myProject; }

  @Override public @Nullable RunProfile getRunProfile() { return myEnvironment != null ? myEnvironment.getRunProfile() : null; }

  @Override public @NotNull XDebugProcess getDebugProcess() { return myDebugProcess; }

  @Override public boolean isPaused() { return myPaused; }

  @Override public boolean isStopped() { return myStopped; }

  public boolean isPauseActionSupported() { return myPauseActionSupported; }

  @Override public void setPauseActionSupported(boolean isSupported) { myPauseActionSupported = isSupported; }

  @Override
  public void stop() {
    synchronized (this) {
      if (myStopped) return;
      myStopped = true;
    }
    myPaused = false;
    mySuspendContext = null;
    myBreakpointManager.removeBreakpointListener(myBreakpointListener);
    myDebugProcess.stopAsync().onProcessed(o -> {
      ProcessHandler handler = myDebugProcess.getProcessHandler();
      if (handler != null && !handler.isProcessTerminated()) handler.destroyProcess();
      myListeners.forEach(XDebugSessionListener::sessionStopped);
    });
  }

  @Override
  public void initBreakpoints() {
    myBreakpointsInitialized = true;
    for (XBreakpoint<?> breakpoint : myBreakpointManager.getAllBreakpoints()) {
      forHandlers(breakpoint, (h, b) -> h.registerBreakpoint(b));
    }
  }

  private void updateBreakpoint(XLineBreakpoint<?> breakpoint, boolean verified, String message) {
    if (breakpoint instanceof XLineBreakpointImpl) ((XLineBreakpointImpl<?>)breakpoint).setVerified(verified, message);
    myBreakpointManager.fireBreakpointPresentationUpdated(breakpoint, this);
  }

  @Override
  public void setBreakpointVerified(@NotNull XLineBreakpoint<?> breakpoint) {
    updateBreakpoint(breakpoint, true, null);
  }

  @Override
  public void setBreakpointInvalid(@NotNull XLineBreakpoint<?> breakpoint, @Nullable String errorMessage) {
    updateBreakpoint(breakpoint, false, errorMessage);
  }

  @Override public @Nullable XSuspendContext getSuspendContext() { return mySuspendContext; }

  @Override
  public void positionReached(@NotNull XSuspendContext suspendContext) {
    if (myStopped) return;
    mySuspendContext = suspendContext;
    myPaused = true;
    myListeners.forEach(XDebugSessionListener::sessionPaused);
  }

  @Override
  public synchronized @NotNull ConsoleView getConsoleView() {
    if (myConsole == null) {
      ExecutionConsole console = myDebugProcess.createConsole();
      myConsole = console instanceof ConsoleView ? (ConsoleView)console : new ConsoleViewImpl();
    }
    return myConsole;
  }

  @Override public void rebuildViews() { }

  /** Commands act only on a paused session that the process allows to take them, as the window's actions do. */
  private @Nullable XSuspendContext doResume() {
    if (!myPaused || myStopped || !myDebugProcess.checkCanPerformCommands()) return null;
    XSuspendContext context = mySuspendContext;
    mySuspendContext = null;
    myPaused = false;
    myListeners.forEach(XDebugSessionListener::sessionResumed);
    return context;
  }

  @Override public void resume() { XSuspendContext c = doResume(); if (c != null) myDebugProcess.resume(c); }

  @Override public void pause() { if (!myPaused && !myStopped) myDebugProcess.startPausing(); }

  @Override public void stepOver(boolean ignoreBreakpoints) { XSuspendContext c = doResume(); if (c != null) myDebugProcess.startStepOver(c); }

  @Override public void stepInto() { XSuspendContext c = doResume(); if (c != null) myDebugProcess.startStepInto(c); }

  @Override public void stepOut() { XSuspendContext c = doResume(); if (c != null) myDebugProcess.startStepOut(c); }

  @Override
  public void runToPosition(@NotNull XSourcePosition position, boolean ignoreBreakpoints) {
    XSuspendContext c = doResume();
    if (c != null) myDebugProcess.runToPosition(position, c);
  }

  @Override public void addSessionListener(@NotNull XDebugSessionListener listener) { myListeners.add(listener); }
}
