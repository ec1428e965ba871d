// Stand-in for the host (IntelliJ Platform): path helpers.
package com.intellij.util;

public final class PathUtil {
  public static String toSystemIndependentName(String path) { return path == null ? null : path.replace('\\', '/'); }

  public static String getFileName(String path) { return path.substring(path.replace('\\', '/').lastIndexOf('/') + 1); }
}
