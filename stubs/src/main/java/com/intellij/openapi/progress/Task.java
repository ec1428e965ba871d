// Stand-in for the host (IntelliJ Platform): a task run under progress: run, then onSuccess / onCancel / onThrowable, then onFinished.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Task {
  private final String myTitle;

  protected Task(@Nullable Project project, @NotNull String title) { myTitle = title; }

  public abstract void run(@NotNull ProgressIndicator indicator);
  public void onSuccess() { }
  public void onCancel() { }
  public void onThrowable(@NotNull Throwable error) { }
  public void onFinished() { }
  public @NotNull String getTitle() { return myTitle; }
  public void queue() { ProgressManager.getInstance().run(this); }

  public abstract static class Backgroundable extends Task {
    public Backgroundable(@Nullable Project project, @NotNull String title, boolean canBeCancelled) { super(project, title); }
    public Backgroundable(@Nullable Project project, @NotNull String title, boolean canBeCancelled, @Nullable PerformInBackgroundOption option) {
      super(project, title);
    }
  }
}
