// Stand-in for the host (IntelliJ Platform): the environment of this process.
package com.intellij.util;

import java.util.Map;

public final class EnvironmentUtil {
  public static Map<String, String> getEnvironmentMap() { return System.getenv(); }
}
