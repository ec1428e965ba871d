// Stand-in for the host (IntelliJ Platform): controls a process: tells its listeners when it starts, prints and ends; waits for it.
package com.intellij.execution.process;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class ProcessHandler extends UserDataHolderBase {
  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<>();
  private final CountDownLatch myFinished = new CountDownLatch(1);
  private volatile boolean myStartNotified, myTerminating, myDetached;
  private volatile Integer myExitCode;

  protected abstract void destroyProcessImpl();
  protected abstract void detachProcessImpl();
  public abstract boolean detachIsDefault();
  public abstract @Nullable OutputStream getProcessInput();

  public void addProcessListener(@NotNull ProcessListener listener) { myListeners.add(listener); }
  public void addProcessListener(@NotNull ProcessListener listener, @NotNull Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }
  public void removeProcessListener(@NotNull ProcessListener listener) { myListeners.remove(listener); }

  /** Tells the listeners that the process started; output is delivered only after this. */
  public void startNotify() {
    if (myStartNotified) return;
    myStartNotified = true;
    ProcessEvent event = new ProcessEvent(this);
    for (ProcessListener listener : myListeners) listener.startNotified(event);
  }

  public void destroyProcess() {
    if (isProcessTerminated() || myTerminating) return;
    myTerminating = true;
    for (ProcessListener listener : myListeners) listener.processWillTerminate(new ProcessEvent(this), true);
    destroyProcessImpl();
  }

  public void detachProcess() {
    if (isProcessTerminated()) return;
    myDetached = true;
    detachProcessImpl();
  }

  public void notifyTextAvailable(@NotNull String text, @NotNull Key outputType) {
    ProcessEvent event = new ProcessEvent(this, text);
    for (ProcessListener listener : myListeners) listener.onTextAvailable(event, outputType);
  }

  protected void notifyProcessTerminated(int exitCode) {
    if (isProcessTerminated()) return;
    if (!myTerminating) for (ProcessListener listener : myListeners) listener.processWillTerminate(new ProcessEvent(this, exitCode), false);
    myExitCode = exitCode;
    ProcessEvent event = new ProcessEvent(this, exitCode);
    for (ProcessListener listener : myListeners) listener.processTerminated(event);
    myFinished.countDown();
  }

  protected void notifyProcessDetached() {
    myDetached = true;
    ProcessEvent event = new ProcessEvent(this);
    for (ProcessListener listener : myListeners) listener.processTerminated(event);
    myFinished.countDown();
  }

  public boolean isStartNotified() { return myStartNotified; }
  public boolean isProcessTerminating() { return myTerminating && !isProcessTerminated(); }
  public boolean isProcessTerminated() { return myFinished.getCount() == 0; }
  public boolean isDetached() { return myDetached; }
  public @Nullable Integer getExitCode() { return myExitCode; }

  public boolean waitFor() {
    try { myFinished.await(); return true; }
    catch (InterruptedException e) { Thread.currentThread().interrupt(); return false; }
  }

  public boolean waitFor(long timeoutInMilliseconds) {
    try { return myFinished.await(timeoutInMilliseconds, TimeUnit.MILLISECONDS); }
    catch (InterruptedException e) { Thread.currentThread().interrupt(); return false; }
  }
}
