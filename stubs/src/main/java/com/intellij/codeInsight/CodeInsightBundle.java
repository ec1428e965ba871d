// Stand-in for the host (IntelliJ Platform): the code-insight message bundle, with the keys the plug-in uses.
package com.intellij.codeInsight;

import java.text.MessageFormat;
import java.util.Map;
import org.jetbrains.annotations.NotNull;

public final class CodeInsightBundle {
  private static final Map<String, String> MESSAGES = Map.of("n.of.m", "{0} of {1}");

  public static @NotNull String message(@NotNull String key, Object @NotNull ... params) {
    return MessageFormat.format(MESSAGES.getOrDefault(key, key), params);
  }
}
