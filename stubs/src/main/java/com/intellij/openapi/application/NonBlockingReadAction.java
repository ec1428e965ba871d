// Stand-in for the host (IntelliJ Platform): a read action run on an executor; it is dropped (its promise rejected as cancelled) once the
// project or a disposable it expires with is disposed.
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class NonBlockingReadAction<T> {
  private final Callable<? extends T> myTask;
  private final List<Disposable> myExpiration = new ArrayList<>();

  NonBlockingReadAction(Callable<? extends T> task) { myTask = task; }

  public NonBlockingReadAction<T> inSmartMode(Disposable project) { return expireWith(project); }
  public NonBlockingReadAction<T> expireWith(Disposable parentDisposable) { myExpiration.add(parentDisposable); return this; }

  public Promise<T> submit(Executor executor) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    executor.execute(() -> {
      try {
        if (myExpiration.stream().anyMatch(Disposer::isDisposed)) promise.setError(new CancellationException("expired"));
        else promise.setResult(myTask.call());
      }
      catch (Throwable e) { promise.setError(e); }
    });
    return promise;
  }
}
