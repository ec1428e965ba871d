// Stand-in for the host (IntelliJ Platform): path helpers.
package com.intellij.util;

public final class PathUtil {
  public static String toSystemIndependentName(String path) { return path == null ? null : path.replace('\\', '/'); }
}
