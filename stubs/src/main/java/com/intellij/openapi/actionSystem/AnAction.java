// Stand-in for the host (IntelliJ Platform): an action: update sets up its presentation, actionPerformed does it.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
  private final Presentation myTemplatePresentation = new Presentation();

  public AnAction() { }
  public AnAction(String text) { myTemplatePresentation.setText(text); }
  public AnAction(String text, String description, javax.swing.Icon icon) {
    myTemplatePresentation.setText(text);
    myTemplatePresentation.setDescription(description);
  }

  public final Presentation getTemplatePresentation() { return myTemplatePresentation; }
  public final String getTemplateText() { return myTemplatePresentation.getText(); }

  public void update(AnActionEvent e) { }

  public abstract void actionPerformed(AnActionEvent e);

  @Override public String toString() { return String.valueOf(getTemplateText()); }
}
