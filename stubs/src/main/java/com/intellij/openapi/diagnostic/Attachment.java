// Stand-in for the host (IntelliJ Platform): a named text attached to an error report.
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.NotNull;

public class Attachment {
  private final String myPath, myContent;
  private boolean myIncluded;

  public Attachment(@NotNull String path, @NotNull String content) { myPath = path; myContent = content; }

  public @NotNull String getPath() { return myPath; }
  public @NotNull String getDisplayText() { return myContent; }
  public boolean isIncluded() { return myIncluded; }
  public void setIncluded(boolean included) { myIncluded = included; }
}
