// Stand-in for the host (IntelliJ Platform): a future its producer sets once.
package com.intellij.util.concurrency;

import java.util.concurrent.CompletableFuture;

public class FutureResult<T> extends CompletableFuture<T> {
  public void set(T result) { complete(result); }
}
