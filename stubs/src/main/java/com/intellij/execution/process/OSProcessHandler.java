// Stand-in for the host (IntelliJ Platform): runs a real OS process: after startNotify its stdout and stderr are read (UTF-8) and passed on in chunks, then its end.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class OSProcessHandler extends ProcessHandler {
  protected final Process myProcess;
  private final String myCommandLine;

  public OSProcessHandler(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    this(commandLine.createProcess(), commandLine.getCommandLineString());
  }

  public OSProcessHandler(@NotNull Process process, String commandLine) {
    myProcess = process;
    myCommandLine = commandLine;
  }

  public @NotNull Process getProcess() { return myProcess; }
  public String getCommandLine() { return myCommandLine; }

  @Override
  public void startNotify() {
    if (isStartNotified()) return;
    super.startNotify();
    Thread out = reader(myProcess.getInputStream(), ProcessOutputTypes.STDOUT);
    Thread err = reader(myProcess.getErrorStream(), ProcessOutputTypes.STDERR);
    Thread waiter = new Thread(() -> {
      try {
        int exitCode = myProcess.waitFor();
        out.join();
        err.join();
        if (!isDetached()) notifyProcessTerminated(exitCode);
      }
      catch (InterruptedException ignored) {
      }
    }, "process waiter: " + myCommandLine);
    waiter.setDaemon(true);
    waiter.start();
  }

  private Thread reader(InputStream stream, ProcessOutputType type) {
    Thread thread = new Thread(() -> {
      char[] buffer = new char[8192];
      try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
        for (int n; (n = reader.read(buffer)) > 0; ) if (!isDetached()) notifyTextAvailable(new String(buffer, 0, n), type);
      }
      catch (IOException ignored) {
      }
    }, type + " reader: " + myCommandLine);
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  @Override
  protected void destroyProcessImpl() {
    myProcess.descendants().forEach(ProcessHandle::destroy);
    myProcess.destroy();
  }

  @Override
  protected void detachProcessImpl() { notifyProcessDetached(); }

  @Override
  public boolean detachIsDefault() { return false; }

  @Override
  public OutputStream getProcessInput() { return myProcess.getOutputStream(); }
}
