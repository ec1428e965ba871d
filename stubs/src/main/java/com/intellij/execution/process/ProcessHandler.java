// Stand-in for the host (IntelliJ Platform): controls a process: tells its listeners when it starts, prints and ends; waits for it.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class ProcessHandler extends UserDataHolderBase {
  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<>();
  private final CountDownLatch myFinished = new CountDownLatch(1);
  private volatile boolean myStartNotified, myDetached;
  private volatile Integer myExitCode;

  protected abstract void destroyProcessImpl();
  protected abstract void detachProcessImpl();
  public abstract boolean detachIsDefault();
  public abstract OutputStream getProcessInput();

  public void addProcessListener(ProcessListener listener) { myListeners.add(listener); }

  public void startNotify() {
    if (myStartNotified) return;
    myStartNotified = true;
    for (ProcessListener listener : myListeners) listener.startNotified(new ProcessEvent(this, null));
  }

  public void destroyProcess() { if (!isProcessTerminated()) destroyProcessImpl(); }

  public void detachProcess() { if (!isProcessTerminated()) { myDetached = true; detachProcessImpl(); } }

  protected void notifyTextAvailable(String text, Key outputType) {
    for (ProcessListener listener : myListeners) listener.onTextAvailable(new ProcessEvent(this, text), outputType);
  }

  /**
   * Listeners hear only processTerminated here; the platform handler also sends
   * processWillTerminate to them before this.
   */
  protected void notifyProcessTerminated(int exitCode) {
    if (isProcessTerminated()) return;
    myExitCode = exitCode;
    for (ProcessListener listener : myListeners) listener.processTerminated(new ProcessEvent(this, null, exitCode));
    myFinished.countDown();
  }

  protected void notifyProcessDetached() {
    myDetached = true;
    for (ProcessListener listener : myListeners) listener.processTerminated(new ProcessEvent(this, null));
    myFinished.countDown();
  }

  public boolean isStartNotified() { return myStartNotified; }
  public boolean isProcessTerminated() { return myFinished.getCount() == 0; }
  protected boolean isDetached() { return myDetached; }
  public Integer getExitCode() { return myExitCode; }

  public boolean waitFor() { return waitFor(Long.MAX_VALUE); }

  public boolean waitFor(long timeoutInMilliseconds) {
    try { return myFinished.await(timeoutInMilliseconds, TimeUnit.MILLISECONDS); }
    catch (InterruptedException e) { Thread.currentThread().interrupt(); return false; }
  }
}
