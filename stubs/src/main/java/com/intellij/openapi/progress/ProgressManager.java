// Stand-in for the host (IntelliJ Platform): runs tasks and processes under an indicator kept per thread.
package com.intellij.openapi.progress;

import com.intellij.openapi.progress.impl.ProgressManagerImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ProgressManager {
  private static final ProgressManager INSTANCE = new ProgressManagerImpl();

  public static @NotNull ProgressManager getInstance() { return INSTANCE; }

  public static void checkCanceled() {
    ProgressIndicator indicator = getInstance().getProgressIndicator();
    if (indicator != null) indicator.checkCanceled();
  }

  public abstract @Nullable ProgressIndicator getProgressIndicator();
  public abstract void runProcess(@NotNull Runnable process, @Nullable ProgressIndicator indicator);
  public abstract void run(@NotNull Task task);
}
