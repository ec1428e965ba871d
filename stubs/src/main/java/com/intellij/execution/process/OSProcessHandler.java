// Stand-in for the host (IntelliJ Platform): runs a real OS process: after startNotify its stdout and stderr are read (UTF-8) and passed on in chunks, then its end.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class OSProcessHandler extends ProcessHandler {
  private final Process myProcess;

  public OSProcessHandler(GeneralCommandLine commandLine) throws ExecutionException { myProcess = commandLine.createProcess(); }

  public Process getProcess() { return myProcess; }

  @Override
  public void startNotify() {
    if (isStartNotified()) return;
    super.startNotify();
    Thread out = daemon(() -> read(myProcess.getInputStream(), ProcessOutputTypes.STDOUT));
    Thread err = daemon(() -> read(myProcess.getErrorStream(), ProcessOutputTypes.STDERR));
    daemon(() -> {
      try {
        int exitCode = myProcess.waitFor();
        out.join();
        err.join();
        if (!isDetached()) notifyProcessTerminated(exitCode);
      }
      catch (InterruptedException ignored) { }
    });
  }

  private static Thread daemon(Runnable runnable) {
    Thread thread = new Thread(runnable, "process output");
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  private void read(InputStream stream, Key<?> type) {
    char[] buffer = new char[8192];
    // Output is always decoded as UTF-8 here, whereas the platform handler decodes with the
    // charset of the command line.
    try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
      for (int n; (n = reader.read(buffer)) > 0; ) if (!isDetached()) notifyTextAvailable(new String(buffer, 0, n), type);
    }
    catch (IOException ignored) { }
  }

  @Override protected void destroyProcessImpl() { myProcess.descendants().forEach(ProcessHandle::destroy); myProcess.destroy(); }
  @Override protected void detachProcessImpl() { notifyProcessDetached(); }
  @Override public boolean detachIsDefault() { return false; }
  @Override public OutputStream getProcessInput() { return myProcess.getOutputStream(); }
}
