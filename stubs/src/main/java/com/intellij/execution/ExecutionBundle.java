// Stand-in for the host (IntelliJ Platform): the texts of the run actions.
package com.intellij.execution;

import java.util.Map;

public final class ExecutionBundle {
  private static final Map<String, String> TEXTS = Map.of("default.runner.start.action.text", "&Run");

  public static String message(String key, Object... params) { return TEXTS.getOrDefault(key, key); }
}
