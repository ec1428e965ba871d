// Stand-in for the host (IntelliJ Platform): facts about the operating system.
package com.intellij.openapi.util;

public final class SystemInfo {
  private static final String OS = System.getProperty("os.name");
  public static final boolean isWindows = OS.startsWith("Windows"), isMac = OS.startsWith("Mac");
}
