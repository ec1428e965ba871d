// Stand-in for the host (IntelliJ Platform): the debug session's handle on the debugged process; ends when it ends.
package org.jetbrains.debugger;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.xdebugger.XDebugProcess;
import org.jetbrains.annotations.NotNull;

import java.io.OutputStream;

public final class ProcessHandlerWrapper extends ProcessHandler {
  private final ProcessHandler myHandler;

  /**
   * This stub ignores the debug process, while the platform's wrapper stops it when the wrapper is
   * destroyed.
   */
  public ProcessHandlerWrapper(XDebugProcess debugProcess, ProcessHandler handler) {
    myHandler = handler;
    handler.addProcessListener(new ProcessListener() {
      @Override public void processTerminated(@NotNull ProcessEvent event) { notifyProcessTerminated(event.getExitCode()); }
    });
  }

  @Override public void startNotify() { super.startNotify(); myHandler.startNotify(); }
  @Override protected void destroyProcessImpl() { myHandler.destroyProcess(); }
  @Override protected void detachProcessImpl() { myHandler.detachProcess(); }
  @Override public boolean detachIsDefault() { return false; }
  @Override public OutputStream getProcessInput() { return myHandler.getProcessInput(); }
}
