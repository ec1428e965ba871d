// Stand-in for the host (IntelliJ Platform): the texts of the run actions.
package com.intellij.execution;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.Map;

public final class ExecutionBundle {
  private static final Map<String, String> TEXTS = Map.of("default.runner.start.action.text", "&Run");

  private ExecutionBundle() {
  }

  public static @NotNull String message(@NotNull String key, Object @NotNull ... params) {
    String text = TEXTS.get(key);
    return text != null ? MessageFormat.format(text, params) : key;
  }
}
