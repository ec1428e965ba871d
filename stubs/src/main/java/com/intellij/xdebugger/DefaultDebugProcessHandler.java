// Stand-in for the host (IntelliJ Platform): the process handler of a session with no process of its own (a remote debugger).
package com.intellij.xdebugger;

import com.intellij.execution.process.ProcessHandler;

import java.io.OutputStream;

public class DefaultDebugProcessHandler extends ProcessHandler {
  @Override protected void destroyProcessImpl() { notifyProcessTerminated(0); }
  @Override protected void detachProcessImpl() { notifyProcessDetached(); }
  @Override public boolean detachIsDefault() { return true; }
  @Override public OutputStream getProcessInput() { return null; }
  public boolean isSilentlyDestroyOnClose() { return false; }
}
