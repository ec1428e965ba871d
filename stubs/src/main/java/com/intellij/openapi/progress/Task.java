// Stand-in for the host (IntelliJ Platform): a task run under progress: run, then onSuccess / onCancel / onThrowable, then onFinished.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Task {
  protected final Project myProject;
  private final String myTitle;
  private final boolean myCanBeCancelled;

  protected Task(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
    myProject = project; myTitle = title; myCanBeCancelled = canBeCancelled;
  }

  public abstract void run(@NotNull ProgressIndicator indicator);
  public void onSuccess() { }
  public void onCancel() { }
  public void onThrowable(@NotNull Throwable error) { }
  public void onFinished() { }

  public @Nullable Project getProject() { return myProject; }
  public @NotNull String getTitle() { return myTitle; }
  public boolean isCancellable() { return myCanBeCancelled; }

  /** Hands the task to the progress manager: on a pooled thread for a background task. */
  public void queue() { ProgressManager.getInstance().run(this); }

  public abstract static class Backgroundable extends Task {
    public Backgroundable(@Nullable Project project, @NotNull String title) { this(project, title, true); }
    public Backgroundable(@Nullable Project project, @NotNull String title, boolean canBeCancelled) { super(project, title, canBeCancelled); }
    public Backgroundable(@Nullable Project project, @NotNull String title, boolean canBeCancelled, @Nullable PerformInBackgroundOption option) {
      super(project, title, canBeCancelled);
    }
  }

  public abstract static class Modal extends Task {
    public Modal(@Nullable Project project, @NotNull String title, boolean canBeCancelled) { super(project, title, canBeCancelled); }
  }
}
