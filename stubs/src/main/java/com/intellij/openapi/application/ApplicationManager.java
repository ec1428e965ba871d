// Stand-in for the host (IntelliJ Platform): gives the one application, started by the host entry.
package com.intellij.openapi.application;

import com.intellij.host.Host;
import org.jetbrains.annotations.NotNull;

public class ApplicationManager {
  public static @NotNull Application getApplication() { return Host.application(); }
}
