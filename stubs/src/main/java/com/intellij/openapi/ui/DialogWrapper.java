// Stand-in for the host (IntelliJ Platform): a dialog. Nothing is shown: showAndGet prints the title and answers it. The answer is yes/OK unless
// -Dhost.dialog.answer=no; with -Dhost.dialog.answer=ask it is read from the terminal.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import java.io.*;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0, CANCEL_EXIT_CODE = 1;
  private String myTitle = "";
  private int myExitCode = CANCEL_EXIT_CODE;

  protected DialogWrapper(Project project, boolean canBeParent) { }
  protected DialogWrapper(Project project) { }

  public void setTitle(String title) { myTitle = title == null ? "" : title; }
  public String getTitle() { return myTitle; }
  protected void init() { createCenterPanel(); }
  protected abstract JComponent createCenterPanel();

  public boolean showAndGet() {
    myExitCode = answer(myTitle + " [OK/cancel]") ? OK_EXIT_CODE : CANCEL_EXIT_CODE;
    return isOK();
  }

  public void show() { showAndGet(); }
  public int getExitCode() { return myExitCode; }
  public boolean isOK() { return myExitCode == OK_EXIT_CODE; }

  /** Prints a question and gives the answer: yes unless -Dhost.dialog.answer=no, or read from the terminal with =ask. */
  public static boolean answer(String question) {
    String mode = System.getProperty("host.dialog.answer", "yes");
    System.out.println("[dialog] " + question);
    String reply = mode;
    if (mode.equals("ask")) {
      try { reply = new BufferedReader(new InputStreamReader(System.in)).readLine(); } catch (IOException e) { reply = null; }
    }
    boolean yes = reply != null && (reply.trim().toLowerCase().startsWith("y") || reply.trim().equalsIgnoreCase("ok"));
    System.out.println("[dialog] answer: " + (yes ? "yes" : "no"));
    return yes;
  }

  public interface DoNotAskOption {
    boolean isToBeShown();
    void setToBeShown(boolean toBeShown, int exitCode);
    boolean canBeHidden();
    boolean shouldSaveOptionsOnCancel();
    String getDoNotShowMessage();

    abstract class Adapter implements DoNotAskOption {
      public abstract void rememberChoice(boolean isSelected, int exitCode);
      @Override public boolean isToBeShown() { return true; }
      @Override public void setToBeShown(boolean toBeShown, int exitCode) { rememberChoice(!toBeShown, exitCode); }
      @Override public boolean canBeHidden() { return true; }
      @Override public boolean shouldSaveOptionsOnCancel() { return false; }
      @Override public String getDoNotShowMessage() { return "Don't ask again"; }
    }
  }
}
