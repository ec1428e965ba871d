// Stand-in for the host (IntelliJ Platform): how an action shows: here only whether it is enabled.
package com.intellij.openapi.actionSystem;

public final class Presentation {
  private boolean myEnabled = true;

  public boolean isEnabled() { return myEnabled; }
  public void setEnabled(boolean enabled) { myEnabled = enabled; }
}
