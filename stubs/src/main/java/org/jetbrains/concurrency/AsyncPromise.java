// Stand-in for the host (IntelliJ Platform): a promise set by its producer, over a CompletableFuture.
package org.jetbrains.concurrency;

import com.intellij.openapi.diagnostic.Logger;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * thenAsync accepts only null or a promise of this class, because it casts the returned promise to
 * this class to read its future, while the platform's promises chain any Promise.
 */
public class AsyncPromise<T> implements Promise<T> {
  final CompletableFuture<T> future;

  public AsyncPromise() { this(new CompletableFuture<>()); }
  AsyncPromise(CompletableFuture<T> future) { this.future = future; }

  public void setResult(T result) { future.complete(result); }
  public boolean setError(Throwable error) { return future.completeExceptionally(error); }
  public boolean setError(String message) { return setError(new RuntimeException(message)); }
  /** Settles the promise as cancelled: its error handlers get a CancellationException. */
  public void cancel() { future.cancel(false); }
  @Override public boolean isSucceeded() { return future.isDone() && !future.isCompletedExceptionally(); }
  @Override public <S> Promise<S> then(Function<? super T, ? extends S> done) { return new AsyncPromise<>(future.thenApply(done)); }

  @Override
  public <S> Promise<S> thenAsync(Function<? super T, ? extends Promise<? extends S>> done) {
    return new AsyncPromise<S>(future.thenCompose(v -> {
      Promise<? extends S> next = done.apply(v);
      return next == null ? CompletableFuture.completedFuture(null) : toFuture(next);
    }));
  }

  @SuppressWarnings("unchecked")
  static <S> CompletableFuture<S> toFuture(Promise<? extends S> p) {
    return (CompletableFuture<S>)((AsyncPromise<?>)p).future;
  }

  static Throwable unwrap(Throwable e) {
    while (e instanceof CompletionException && e.getCause() != null) e = e.getCause();
    return e;
  }

  private Promise<T> on(BiConsumer<T, Throwable> handler) {
    future.whenComplete((v, e) -> {
      try {
        handler.accept(v, e == null ? null : unwrap(e));
      }
      catch (Throwable t) {
        Logger.getInstance(AsyncPromise.class).error(t);
      }
    });
    return this;
  }

  @Override public Promise<T> onSuccess(Consumer<? super T> handler) { return on((v, e) -> { if (e == null) handler.accept(v); }); }
  @Override public Promise<T> onError(Consumer<? super Throwable> handler) { return on((v, e) -> { if (e != null) handler.accept(e); }); }
  @Override public Promise<T> onProcessed(Consumer<? super T> handler) { return on((v, e) -> handler.accept(v)); }

  @Override
  public T blockingGet(int timeout, TimeUnit unit) throws TimeoutException, ExecutionException {
    try {
      return future.get(timeout, unit);
    }
    catch (InterruptedException e) {
      throw new ExecutionException(e);
    }
    catch (ExecutionException e) {
      throw new ExecutionException(unwrap(e.getCause()));
    }
  }
}
