// Stand-in for the host (IntelliJ Platform): promises resolved, rejected, collected or run on a pool.
package org.jetbrains.concurrency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 * collectResults works only on promises of AsyncPromise, casting each one to read its future,
 * whereas the platform's Promises collects any Promise.
 */
public final class Promises {
  private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "Promises pool");
    t.setDaemon(true);
    return t;
  });

  public static <T> Promise<T> resolvedPromise() { return resolvedPromise(null); }
  public static <T> Promise<T> resolvedPromise(T result) { return new AsyncPromise<>(CompletableFuture.completedFuture(result)); }
  public static <T> Promise<T> rejectedPromise() { return new AsyncPromise<>(CompletableFuture.failedFuture(new RuntimeException("Obsolete"))); }
  public static <T> Promise<List<T>> collectResults(Collection<? extends Promise<? extends T>> promises) { return collectResults(promises, false); }

  /** With ignoreErrors the rejected promises are left out; otherwise one rejection rejects the whole. */
  public static <T> Promise<List<T>> collectResults(Collection<? extends Promise<? extends T>> promises, boolean ignoreErrors) {
    List<CompletableFuture<T>> futures = new ArrayList<>();
    for (Promise<? extends T> p : new ArrayList<>(promises)) futures.add(AsyncPromise.toFuture(p));
    CompletableFuture<?>[] waited = futures.stream().map(f -> ignoreErrors ? f.handle((v, e) -> null) : f).toArray(CompletableFuture[]::new);
    return new AsyncPromise<>(CompletableFuture.allOf(waited).thenApply(
      x -> futures.stream().filter(f -> !f.isCompletedExceptionally()).map(CompletableFuture::join).toList()));
  }

  public static <T> Promise<T> runAsync(Supplier<T> supplier) { return new AsyncPromise<>(CompletableFuture.supplyAsync(supplier, POOL)); }
}
