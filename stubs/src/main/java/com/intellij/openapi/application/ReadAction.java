// Stand-in for the host (IntelliJ Platform): read actions just run; a non-blocking read action runs its computation on the given executor.
package com.intellij.openapi.application;

import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.ThrowableRunnable;

import java.util.concurrent.Callable;

public final class ReadAction {
  public static <E extends Throwable> void run(ThrowableRunnable<E> action) throws E { action.run(); }
  public static <T, E extends Throwable> T compute(ThrowableComputable<T, E> action) throws E { return action.compute(); }

  public static NonBlockingReadAction<Void> nonBlocking(Runnable task) { return new NonBlockingReadAction<>(() -> { task.run(); return null; }); }
  public static <T> NonBlockingReadAction<T> nonBlocking(Callable<? extends T> task) { return new NonBlockingReadAction<>(task); }
}
