// Stand-in for the host (IntelliJ Platform): runs tasks and processes under an indicator kept per thread.
package com.intellij.openapi.progress;

import com.intellij.openapi.progress.impl.ProgressManagerImpl;

public abstract class ProgressManager {
  private static final ProgressManager INSTANCE = new ProgressManagerImpl();

  public static ProgressManager getInstance() { return INSTANCE; }

  public static void checkCanceled() {
    ProgressIndicator indicator = getInstance().getProgressIndicator();
    if (indicator != null) indicator.checkCanceled();
  }

  public abstract ProgressIndicator getProgressIndicator();
  public abstract void runProcess(Runnable process, ProgressIndicator indicator);
  public abstract void run(Task task);
}
