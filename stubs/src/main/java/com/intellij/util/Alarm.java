// Stand-in for the host (IntelliJ Platform): runs requests after a delay on the dispatch thread or a pooled thread.
package com.intellij.util;

public class Alarm {
  public enum ThreadToUse { SWING_THREAD, POOLED_THREAD }
}
