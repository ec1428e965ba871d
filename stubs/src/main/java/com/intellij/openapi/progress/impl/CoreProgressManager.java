// Stand-in for the host (IntelliJ Platform): keeps the current indicator per thread; runs a task in place (or, for a background task when asked to stay asynchronous
// in headless mode, on the pool): run, then onSuccess, onCancel or onThrowable, then onFinished.
package com.intellij.openapi.progress.impl;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;

public class CoreProgressManager extends ProgressManager {
  private static final ThreadLocal<ProgressIndicator> CURRENT = new ThreadLocal<>();

  public static boolean shouldKeepTasksAsynchronousInHeadlessMode() { return Boolean.getBoolean("intellij.progress.task.ignoreHeadless"); }

  @Override public ProgressIndicator getProgressIndicator() { return CURRENT.get(); }

  @Override
  public void runProcess(Runnable process, ProgressIndicator indicator) {
    ProgressIndicator previous = CURRENT.get();
    CURRENT.set(indicator);
    try { process.run(); }
    finally { CURRENT.set(previous); }
  }

  @Override
  public void run(Task task) {
    Runnable run = () -> runProcessWithProgressInCurrentThread(task, new ProgressIndicatorBase(), ModalityState.NON_MODAL);
    if (task instanceof Task.Backgroundable && shouldKeepTasksAsynchronousInHeadlessMode()) ApplicationManager.getApplication().executeOnPooledThread(run);
    else run.run();
  }

  public void runProcessWithProgressInCurrentThread(Task task, ProgressIndicator indicator, ModalityState modalityState) {
    Throwable error = null;
    try { runProcess(() -> task.run(indicator), indicator); }
    catch (ProcessCanceledException e) { indicator.cancel(); }
    catch (Throwable t) { error = t; }
    try {
      if (error != null) task.onThrowable(error);
      else if (indicator.isCanceled()) task.onCancel();
      else task.onSuccess();
    }
    finally { task.onFinished(); }
  }
}
