// Stand-in for the host (IntelliJ Platform): an executor for work that may wait: the pool.
package com.intellij.util.concurrency;

import com.intellij.host.Host;

import java.util.concurrent.Executor;

public final class NonUrgentExecutor implements Executor {
  private static final NonUrgentExecutor INSTANCE = new NonUrgentExecutor();

  public static NonUrgentExecutor getInstance() { return INSTANCE; }

  @Override public void execute(Runnable command) { Host.pool().execute(command); }
}
