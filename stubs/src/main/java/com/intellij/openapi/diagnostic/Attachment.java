// Stand-in for the host (IntelliJ Platform): a named text attached to an error report.
package com.intellij.openapi.diagnostic;

public class Attachment {
  private final String myPath, myContent;
  private boolean myIncluded;

  public Attachment(String path, String content) { myPath = path; myContent = content; }

  public String getPath() { return myPath; }
  public String getDisplayText() { return myContent; }
  public boolean isIncluded() { return myIncluded; }
  public void setIncluded(boolean included) { myIncluded = included; }
}
