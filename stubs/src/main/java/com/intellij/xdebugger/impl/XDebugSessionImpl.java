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
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.impl.breakpoints.XLineBreakpointImpl;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import com.intellij.xdebugger.stepping.XSmartStepIntoVariant;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class XDebugSessionImpl implements XDebugSession {
  private final ExecutionEnvironment myEnvironment;
  private final Project myProject;
  private final XBreakpointManager myBreakpointManager;
  private final List<XDebugSessionListener> myListeners = new CopyOnWriteArrayList<>();
  private XDebugProcess myDebugProcess;
  private ConsoleView myConsole;
  private volatile XSuspendContext mySuspendContext;
  private volatile boolean myPaused, myStopped, myBreakpointsInitialized;
  private final BiConsumer<XBreakpoint<?>, Boolean> myBreakpointListener = (b, added) -> {
    if (this.myBreakpointsInitialized) forHandlers(b, added);
  };

  XDebugSessionImpl(ExecutionEnvironment environment, Project project, XBreakpointManager manager) {
    myEnvironment = environment;
    myProject = project;
    myBreakpointManager = manager;
  }

  void init(XDebugProcess process) {
    myDebugProcess = process;
    myBreakpointManager.addBreakpointListener(myBreakpointListener);
    ProcessHandler handler = process.getProcessHandler();
    if (handler != null) {
      // A process that ends stops its session.
      handler.addProcessListener(new ProcessAdapter() { @Override public void processTerminated(ProcessEvent event) { stop(); } });
      handler.startNotify();
    }
    if (process.checkCanInitBreakpoints()) initBreakpoints();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void forHandlers(XBreakpoint<?> breakpoint, boolean register) {
    for (XBreakpointHandler handler : myDebugProcess.getBreakpointHandlers()) {
      if (!handler.getBreakpointTypeClass().isInstance(breakpoint.getType())) continue;
      if (register) handler.registerBreakpoint(breakpoint); else handler.unregisterBreakpoint(breakpoint, false);
    }
  }

  private void fire(Consumer<XDebugSessionListener> event) { myListeners.forEach(event); }
  public ExecutionEnvironment getExecutionEnvironment() { return myEnvironment; }
  @Override public Project getProject() { return myProject; }
  @Override public RunProfile getRunProfile() { return myEnvironment != null ? myEnvironment.getRunProfile() : null; }
  @Override public XDebugProcess getDebugProcess() { return myDebugProcess; }
  @Override public boolean isPaused() { return myPaused; }
  @Override public boolean isStopped() { return myStopped; }
  /**
   * Does nothing in this stub, while the platform records the flag and enables or disables the
   * Pause action from it.
   */
  @Override public void setPauseActionSupported(boolean isSupported) { }
  /**
   * Does nothing in this stub, unlike the platform, which rebuilds the session's frames and
   * variables views.
   */
  @Override public void rebuildViews() { }

  @Override
  public void stop() {
    synchronized (this) {
      if (myStopped) return;
      myStopped = true;
    }
    myPaused = false;
    myBreakpointManager.removeBreakpointListener(myBreakpointListener);
    myDebugProcess.stopAsync().onProcessed(o -> {
      ProcessHandler handler = myDebugProcess.getProcessHandler();
      if (handler != null && !handler.isProcessTerminated()) handler.destroyProcess();
      fire(XDebugSessionListener::sessionStopped);
    });
  }

  @Override
  public void initBreakpoints() {
    myBreakpointsInitialized = true;
    for (XBreakpoint<?> breakpoint : myBreakpointManager.getAllBreakpoints()) forHandlers(breakpoint, true);
  }

  @Override public void setBreakpointVerified(XLineBreakpoint<?> breakpoint) { ((XLineBreakpointImpl<?>)breakpoint).setVerified(true, null); }
  @Override public void setBreakpointInvalid(XLineBreakpoint<?> breakpoint, String message) { ((XLineBreakpointImpl<?>)breakpoint).setVerified(false, message); }
  @Override public XSuspendContext getSuspendContext() { return mySuspendContext; }

  @Override
  public void positionReached(XSuspendContext suspendContext) {
    if (myStopped) return;
    mySuspendContext = suspendContext;
    myPaused = true;
    fire(XDebugSessionListener::sessionPaused);
  }

  @Override
  public synchronized ConsoleView getConsoleView() {
    if (myConsole == null) {
      ExecutionConsole console = myDebugProcess.createConsole();
      myConsole = console instanceof ConsoleView ? (ConsoleView)console : new ConsoleViewImpl();
    }
    return myConsole;
  }

  // Commands act on a paused session whose process takes them now, as the window's enabled actions do.
  private XSuspendContext doResume() {
    if (!myPaused || myStopped || !myDebugProcess.checkCanPerformCommands()) return null;
    XSuspendContext context = mySuspendContext;
    mySuspendContext = null;
    myPaused = false;
    return context;
  }

  @Override public void resume() { XSuspendContext c = doResume(); if (c != null) myDebugProcess.resume(c); }
  @Override public void pause() { if (!myPaused && !myStopped) myDebugProcess.startPausing(); }
  /**
   * This stub ignores ignoreBreakpoints, while the platform disables breakpoints until the next
   * stop when it is true.
   */
  @Override public void stepOver(boolean ignoreBreakpoints) { XSuspendContext c = doResume(); if (c != null) myDebugProcess.startStepOver(c); }
  @Override public void stepInto() { XSuspendContext c = doResume(); if (c != null) myDebugProcess.startStepInto(c); }
  @Override public void stepOut() { XSuspendContext c = doResume(); if (c != null) myDebugProcess.startStepOut(c); }
  public <V extends XSmartStepIntoVariant> void smartStepInto(XSmartStepIntoHandler<V> handler, V variant) { if (doResume() != null) handler.startStepInto(variant); }
  /**
   * The ignore flag is dropped here, while the platform disables breakpoints until the next stop
   * when it is true.
   */
  @Override public void runToPosition(XSourcePosition position, boolean ignore) { XSuspendContext c = doResume(); if (c != null) myDebugProcess.runToPosition(position, c); }
  @Override public void addSessionListener(XDebugSessionListener listener) { myListeners.add(listener); }
}
