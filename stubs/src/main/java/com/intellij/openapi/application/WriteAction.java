// Stand-in for the host (IntelliJ Platform): write actions just run.
package com.intellij.openapi.application;

import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.ThrowableRunnable;
import org.jetbrains.annotations.NotNull;

public final class WriteAction {
  private WriteAction() { }

  public static <E extends Throwable> void run(@NotNull ThrowableRunnable<E> action) throws E { action.run(); }
  public static <T, E extends Throwable> T compute(@NotNull ThrowableComputable<T, E> action) throws E { return action.compute(); }
}
