package com.selradex;

import org.jetbrains.annotations.NotNull;

/**
 * Names of Go tool binaries on this operating system.
 */
public final class GoEnvironmentUtil {
  private GoEnvironmentUtil() {
  }

  /** The file name of a binary: "name.exe" on Windows, "name" elsewhere. */
  public static @NotNull String getBinaryFileNameForPath(@NotNull String path) {
    return GoOsManager.isWindows() && !path.endsWith(".exe") ? path + ".exe" : path;
  }
}
