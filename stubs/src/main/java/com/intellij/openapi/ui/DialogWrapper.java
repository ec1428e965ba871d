// Stand-in for the host (IntelliJ Platform): a dialog. Nothing is shown: the question is printed and answered yes (OK), or no with
// -Dhost.dialog.answer=no.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

/**
 * No window is shown: showAndGet prints the title and takes its answer from host.dialog.answer,
 * and init builds the center panel only to drop it.
 */
public abstract class DialogWrapper {
  private String myTitle = "";
  private int myExitCode = 1;

  protected DialogWrapper(Project project, boolean canBeParent) { }

  public void setTitle(String title) { myTitle = title; }
  protected void init() { createCenterPanel(); }
  protected abstract JComponent createCenterPanel();
  public int getExitCode() { return myExitCode; }

  public boolean showAndGet() {
    myExitCode = answer(myTitle) ? 0 : 1;
    return myExitCode == 0;
  }

  public static boolean answer(String question) {
    boolean yes = !System.getProperty("host.dialog.answer", "yes").equals("no");
    System.out.println("[dialog] " + question + " -> " + (yes ? "yes" : "no"));
    return yes;
  }

  public interface DoNotAskOption {
    void setToBeShown(boolean toBeShown, int exitCode);

    abstract class Adapter implements DoNotAskOption {
      public abstract void rememberChoice(boolean isSelected, int exitCode);
      public boolean shouldSaveOptionsOnCancel() { return false; }
      @Override public void setToBeShown(boolean toBeShown, int exitCode) { rememberChoice(!toBeShown, exitCode); }
    }
  }
}
