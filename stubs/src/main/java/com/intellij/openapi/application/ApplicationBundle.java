// Stand-in for the host (IntelliJ Platform): the application's message bundle; its texts come from the stand-in's own table.
package com.intellij.openapi.application;

import com.intellij.host.HostBundle;
import org.jetbrains.annotations.NotNull;

public final class ApplicationBundle {
  public static @NotNull String message(@NotNull String key, Object @NotNull ... params) { return HostBundle.message(key, params); }
}
