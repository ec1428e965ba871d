// Stand-in for the host (IntelliJ Platform): a read action that runs on an executor; it is dropped (the promise cancelled) once a disposable it expires with is disposed.
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import java.util.ArrayList;
import java.util.List;

public final class NonBlockingReadAction<T> {
  private final Callable<? extends T> myTask;
  private final List<Disposable> myExpiration = new ArrayList<>();

  NonBlockingReadAction(@NotNull Callable<? extends T> task) { myTask = task; }

  public @NotNull NonBlockingReadAction<T> inSmartMode(@NotNull Project project) { myExpiration.add(project); return this; }

  public @NotNull NonBlockingReadAction<T> expireWith(@NotNull Disposable parentDisposable) { myExpiration.add(parentDisposable); return this; }

  public @NotNull Promise<T> submit(@NotNull Executor executor) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    executor.execute(() -> {
      if (isExpired()) { promise.setError(new CancellationException("expired")); return; }
      try { promise.setResult(myTask.call()); }
      catch (Throwable e) { promise.setError(e); }
    });
    return promise;
  }

  public T executeSynchronously() {
    try { return myTask.call(); } catch (RuntimeException e) { throw e; } catch (Exception e) { throw new RuntimeException(e); }
  }

  private boolean isExpired() {
    for (Disposable d : myExpiration) if (Disposer.isDisposed(d)) return true;
    return false;
  }
}
