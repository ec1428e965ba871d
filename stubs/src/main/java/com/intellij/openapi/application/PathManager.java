// Stand-in for the host (IntelliJ Platform): where the application keeps its configuration (-Didea.config.path, else a folder in the temp directory).
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

import java.nio.file.Path;

public final class PathManager {
  private PathManager() { }

  public static @NotNull String getConfigPath() {
    return System.getProperty("idea.config.path", Path.of(System.getProperty("java.io.tmpdir"), "selradex-host", "config").toString());
  }

  public static @NotNull String getSystemPath() {
    return System.getProperty("idea.system.path", Path.of(System.getProperty("java.io.tmpdir"), "selradex-host", "system").toString());
  }
}
