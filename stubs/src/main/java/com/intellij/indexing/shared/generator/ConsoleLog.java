// Stand-in for the host (IntelliJ Platform): the shared-index generator's console log: messages go to stdout.
package com.intellij.indexing.shared.generator;

public final class ConsoleLog {
  public static void info(String message) { System.out.println(message); }
}
