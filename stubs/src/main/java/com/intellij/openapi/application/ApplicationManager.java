// Stand-in for the host (IntelliJ Platform): gives the one application, started by the host entry.
package com.intellij.openapi.application;

import com.intellij.host.Host;

public class ApplicationManager {
  public static Application getApplication() { return Host.application(); }
}
