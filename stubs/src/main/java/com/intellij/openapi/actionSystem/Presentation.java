// Stand-in for the host (IntelliJ Platform): how an action shows: text, description, enabled, visible.
package com.intellij.openapi.actionSystem;

public final class Presentation {
  private String myText, myDescription;
  private boolean myEnabled = true, myVisible = true;

  public Presentation() { }
  public Presentation(String text) { myText = text; }

  public String getText() { return myText; }
  public void setText(String text) { myText = text; }
  public String getDescription() { return myDescription; }
  public void setDescription(String description) { myDescription = description; }
  public boolean isEnabled() { return myEnabled; }
  public void setEnabled(boolean enabled) { myEnabled = enabled; }
  public boolean isVisible() { return myVisible; }
  public void setVisible(boolean visible) { myVisible = visible; }
  public boolean isEnabledAndVisible() { return myEnabled && myVisible; }
  public void setEnabledAndVisible(boolean value) { myEnabled = myVisible = value; }
  public Presentation clone() { Presentation p = new Presentation(myText); p.myDescription = myDescription; p.myEnabled = myEnabled; p.myVisible = myVisible; return p; }
}
