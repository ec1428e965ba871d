// Stand-in for the host (IntelliJ Platform): a promise set by its producer (setResult/setError), over a CompletableFuture.
package org.jetbrains.concurrency;

import com.intellij.openapi.diagnostic.Logger;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.function.Function;

public class AsyncPromise<T> implements Promise<T> {
  final CompletableFuture<T> future;

  public AsyncPromise() {
    this(new CompletableFuture<>());
  }

  AsyncPromise(CompletableFuture<T> future) {
    this.future = future;
  }

  public void setResult(T result) {
    future.complete(result);
  }

  public boolean setError(Throwable error) {
    return future.completeExceptionally(error);
  }

  public boolean setError(String message) {
    return setError(new RuntimeException(message));
  }

  public boolean isDone() {
    return future.isDone();
  }

  @Override
  public State getState() {
    return !future.isDone() ? State.PENDING : future.isCompletedExceptionally() ? State.REJECTED : State.SUCCEEDED;
  }

  @Override
  public <S> Promise<S> then(Function<? super T, ? extends S> done) {
    return new AsyncPromise<>(future.thenApply(done));
  }

  @Override
  public <S> Promise<S> thenAsync(Function<? super T, ? extends Promise<? extends S>> done) {
    return new AsyncPromise<S>(future.thenCompose(v -> {
      Promise<? extends S> next = done.apply(v);
      return next == null ? CompletableFuture.completedFuture(null) : toFuture(next);
    }));
  }

  @SuppressWarnings("unchecked")
  static <S> CompletableFuture<S> toFuture(Promise<? extends S> p) {
    if (p instanceof AsyncPromise) return (CompletableFuture<S>)((AsyncPromise<?>)p).future;
    AsyncPromise<S> a = new AsyncPromise<>();
    p.onSuccess(a::setResult).onError(a::setError);
    return a.future;
  }

  static Throwable unwrap(Throwable e) {
    while (e instanceof CompletionException && e.getCause() != null) e = e.getCause();
    return e;
  }

  private Promise<T> on(boolean success, boolean error, Consumer<? super T> onValue, Consumer<? super Throwable> onError) {
    future.whenComplete((v, e) -> {
      try {
        if (e == null && success) onValue.accept(v);
        else if (e != null && error) {
          if (onError != null) onError.accept(unwrap(e)); else onValue.accept(null);
        }
      }
      catch (Throwable t) {
        Logger.getInstance(AsyncPromise.class).error(t);
      }
    });
    return this;
  }

  @Override
  public Promise<T> onSuccess(Consumer<? super T> handler) {
    return on(true, false, handler, null);
  }

  @Override
  public Promise<T> onError(Consumer<? super Throwable> handler) {
    return on(false, true, null, handler);
  }

  @Override
  public Promise<T> onProcessed(Consumer<? super T> handler) {
    return on(true, true, handler, null);
  }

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
