// Stand-in for the host (IntelliJ Platform): the base of a debugger for a session; commands default to nothing.
package com.intellij.xdebugger;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import javax.swing.event.HyperlinkListener;

public abstract class XDebugProcess {
  private final XDebugSession mySession;
  private ProcessHandler myProcessHandler;

  protected XDebugProcess(@NotNull XDebugSession session) {
    mySession = session;
  }

  public final @NotNull XDebugSession getSession() {
    return mySession;
  }

  public abstract @NotNull XDebuggerEditorsProvider getEditorsProvider();

  public XBreakpointHandler<?> @NotNull [] getBreakpointHandlers() {
    return XBreakpointHandler.EMPTY_ARRAY;
  }

  public @NotNull ExecutionConsole createConsole() {
    return new ConsoleViewImpl();
  }

  protected @Nullable ProcessHandler doGetProcessHandler() {
    return null;
  }

  public final @Nullable ProcessHandler getProcessHandler() {
    if (myProcessHandler == null) myProcessHandler = doGetProcessHandler();
    return myProcessHandler;
  }

  public void startStepOver(@Nullable XSuspendContext context) { }

  public void startStepInto(@Nullable XSuspendContext context) { }

  public void startStepOut(@Nullable XSuspendContext context) { }

  public void resume(@Nullable XSuspendContext context) { }

  public void startPausing() { }

  public void runToPosition(@NotNull XSourcePosition position, @Nullable XSuspendContext context) { }

  public void stop() { }

  public @NotNull Promise<Object> stopAsync() {
    stop();
    return Promises.resolvedPromise();
  }

  public boolean checkCanInitBreakpoints() {
    return true;
  }

  public boolean checkCanPerformCommands() {
    return true;
  }

  public boolean isLibraryFrameFilterSupported() {
    return false;
  }

  public @Nullable XSmartStepIntoHandler<?> getSmartStepIntoHandler() {
    return null;
  }

  public String getCurrentStateMessage() {
    return mySession.isStopped() ? "Disconnected" : "Connected";
  }

  public @Nullable HyperlinkListener getCurrentStateHyperlinkListener() {
    return null;
  }

  public void registerAdditionalActions(@NotNull DefaultActionGroup leftToolbar, @NotNull DefaultActionGroup topToolbar,
                                        @NotNull DefaultActionGroup settings) { }
}
