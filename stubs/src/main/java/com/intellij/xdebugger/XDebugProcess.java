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
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import javax.swing.event.HyperlinkListener;

public abstract class XDebugProcess {
  private final XDebugSession mySession;
  private ProcessHandler myProcessHandler;

  protected XDebugProcess(XDebugSession session) { mySession = session; }

  public final XDebugSession getSession() { return mySession; }
  public abstract XDebuggerEditorsProvider getEditorsProvider();
  public XBreakpointHandler<?>[] getBreakpointHandlers() { return XBreakpointHandler.EMPTY_ARRAY; }
  public ExecutionConsole createConsole() { return new ConsoleViewImpl(); }
  protected ProcessHandler doGetProcessHandler() { return null; }

  public final synchronized ProcessHandler getProcessHandler() {
    // When doGetProcessHandler gives null, this stub keeps and returns null, whereas the platform
    // falls back to a DefaultDebugProcessHandler.
    if (myProcessHandler == null) myProcessHandler = doGetProcessHandler();
    return myProcessHandler;
  }

  public void startStepOver(XSuspendContext context) { }
  public void startStepInto(XSuspendContext context) { }
  public void startStepOut(XSuspendContext context) { }
  public void resume(XSuspendContext context) { }
  public void startPausing() { }
  public void runToPosition(XSourcePosition position, XSuspendContext context) { }
  public Promise<Object> stopAsync() { return Promises.resolvedPromise(); }
  public boolean checkCanInitBreakpoints() { return true; }
  public boolean checkCanPerformCommands() { return true; }
  public boolean isLibraryFrameFilterSupported() { return false; }
  public XSmartStepIntoHandler<?> getSmartStepIntoHandler() { return null; }
  public String getCurrentStateMessage() { return mySession.isStopped() ? "Disconnected" : "Connected"; }
  public HyperlinkListener getCurrentStateHyperlinkListener() { return null; }
  public void registerAdditionalActions(DefaultActionGroup leftToolbar, DefaultActionGroup topToolbar, DefaultActionGroup settings) { }
}
