package com.selradex;

import com.intellij.openapi.util.SystemInfo;

/**
 * The operating system the IDE runs on.
 */
public final class GoOsManager {
  private GoOsManager() {
  }

  public static boolean isWindows() {
    return SystemInfo.isWindows;
  }
}
