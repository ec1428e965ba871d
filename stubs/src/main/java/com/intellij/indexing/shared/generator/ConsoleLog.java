// Stand-in for the host (IntelliJ Platform): the shared-index generator's console log: messages go to stdout.
package com.intellij.indexing.shared.generator;

import org.jetbrains.annotations.NotNull;

public final class ConsoleLog {
  public static void info(@NotNull String message) { System.out.println(message); }
}
