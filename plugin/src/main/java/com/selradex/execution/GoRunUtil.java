package com.selradex.execution;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GoRunUtil {
  // A parameter is a run of quoted or unquoted characters with no unquoted space.
  private static final Pattern PARAMETER = Pattern.compile("(?:[^\\s\"']|\"[^\"]*\"|'[^']*')+");

  private GoRunUtil() {
  }

  /** The parameters of a command line as the shell splits them, quotes removed. */
  public static @NotNull List<String> parseParams(@NotNull String params) {
    List<String> result = new ArrayList<>();
    Matcher m = PARAMETER.matcher(params);
    while (m.find()) result.add(m.group().replaceAll("[\"']", ""));
    return result;
  }

  public static @Nullable String findParam(@NotNull String params, @NotNull Predicate<String> condition) {
    for (String param : parseParams(params)) {
      if (condition.test(param)) return param;
    }
    return null;
  }
}
