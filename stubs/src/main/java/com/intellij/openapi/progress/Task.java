// Stand-in for the host (IntelliJ Platform): a task run under progress: run, then onSuccess / onCancel / onThrowable, then onFinished.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task {
  private final String myTitle;

  protected Task(Project project, String title) { myTitle = title; }

  public abstract void run(ProgressIndicator indicator);
  public void onSuccess() { }
  public void onCancel() { }
  public void onThrowable(Throwable error) { }
  public void onFinished() { }
  public String getTitle() { return myTitle; }
  public void queue() { ProgressManager.getInstance().run(this); }

  public abstract static class Backgroundable extends Task {
    public Backgroundable(Project project, String title, boolean canBeCancelled) { super(project, title); }
    public Backgroundable(Project project, String title, boolean canBeCancelled, PerformInBackgroundOption option) {
      super(project, title);
    }
  }
}
