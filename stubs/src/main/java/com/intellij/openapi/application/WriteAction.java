// Stand-in for the host (IntelliJ Platform): a write action just runs.
package com.intellij.openapi.application;

import com.intellij.util.ThrowableRunnable;

public final class WriteAction {
  public static <E extends Throwable> void run(ThrowableRunnable<E> action) throws E { action.run(); }
}
