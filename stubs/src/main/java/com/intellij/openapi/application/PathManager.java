// Stand-in for the host (IntelliJ Platform): the application's configuration directory: -Didea.config.path, else one in the temp directory.
package com.intellij.openapi.application;

import java.nio.file.Path;

public final class PathManager {
  public static String getConfigPath() {
    return System.getProperty("idea.config.path", Path.of(System.getProperty("java.io.tmpdir"), "selradex-host", "config").toString());
  }
}
