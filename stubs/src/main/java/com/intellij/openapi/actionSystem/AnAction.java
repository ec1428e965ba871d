// Stand-in for the host (IntelliJ Platform): an action: update sets up its presentation, actionPerformed does it.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
  private final String myText;

  public AnAction() { this(null); }
  public AnAction(String text) { myText = text; }

  public final String getTemplateText() { return myText; }

  public void update(AnActionEvent e) { }

  public abstract void actionPerformed(AnActionEvent e);
}
