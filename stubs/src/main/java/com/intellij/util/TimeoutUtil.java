// Stand-in for the host (IntelliJ Platform): timing helpers.
package com.intellij.util;

public final class TimeoutUtil {
  public static long measureExecutionTime(Runnable runnable) {
    long start = System.currentTimeMillis();
    runnable.run();
    return System.currentTimeMillis() - start;
  }
}
