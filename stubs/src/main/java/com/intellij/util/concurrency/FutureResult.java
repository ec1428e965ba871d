// Stand-in for the host (IntelliJ Platform): a future set once by its producer.
package com.intellij.util.concurrency;

import java.util.concurrent.*;

public class FutureResult<T> implements Future<T> {
  private final CompletableFuture<T> myFuture = new CompletableFuture<>();

  public void set(T result) { myFuture.complete(result); }
  public void setException(Throwable e) { myFuture.completeExceptionally(e); }

  @Override public boolean cancel(boolean mayInterruptIfRunning) { return myFuture.cancel(mayInterruptIfRunning); }
  @Override public boolean isCancelled() { return myFuture.isCancelled(); }
  @Override public boolean isDone() { return myFuture.isDone(); }
  @Override public T get() throws InterruptedException, ExecutionException { return myFuture.get(); }
  @Override public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException { return myFuture.get(timeout, unit); }
}
