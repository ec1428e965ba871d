// Stand-in for the host (IntelliJ Platform): a value computed later; callbacks return the same promise.
package org.jetbrains.concurrency;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.function.Function;

public interface Promise<T> {
  boolean isSucceeded();
  <S> Promise<S> then(Function<? super T, ? extends S> done);
  <S> Promise<S> thenAsync(Function<? super T, ? extends Promise<? extends S>> done);
  Promise<T> onSuccess(Consumer<? super T> handler);
  Promise<T> onError(Consumer<? super Throwable> handler);
  /** Runs after success or failure; gets null on failure. */
  Promise<T> onProcessed(Consumer<? super T> handler);
  T blockingGet(int timeout, TimeUnit unit) throws TimeoutException, ExecutionException;
  default T blockingGet(int timeoutMs) throws TimeoutException, ExecutionException { return blockingGet(timeoutMs, TimeUnit.MILLISECONDS); }
}
