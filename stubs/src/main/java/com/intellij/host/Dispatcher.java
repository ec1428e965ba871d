// Stand-in for the host (IntelliJ Platform): the one dispatch thread (invokeLater/invokeAndWait, in queue order) and the pool of pooled threads.
package com.intellij.host;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

public final class Dispatcher {
  private static final Logger LOG = Logger.getInstance(Dispatcher.class);
  private static final BlockingQueue<Runnable> ourQueue = new LinkedBlockingQueue<>();
  private static final AtomicInteger ourPending = new AtomicInteger();
  private static final AtomicInteger ourPooled = new AtomicInteger();
  private static final Thread ourThread = new Thread(Dispatcher::loop, "AWT-EventQueue-0 (stand-in)");
  private static final ExecutorService ourPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 10, TimeUnit.SECONDS, new SynchronousQueue<>(), r -> {
    Thread t = new Thread(r, "ApplicationImpl pooled thread");
    t.setDaemon(true);
    return t;
  }) {
    @Override public void execute(@NotNull Runnable command) {
      ourPooled.incrementAndGet();
      try { super.execute(() -> { try { command.run(); } finally { ourPooled.decrementAndGet(); } }); }
      catch (RuntimeException e) { ourPooled.decrementAndGet(); throw e; }
    }
  };

  static {
    ourThread.setDaemon(true);
    ourThread.start();
  }

  private Dispatcher() { }

  public static boolean isDispatchThread() { return Thread.currentThread() == ourThread; }

  /** The pool of pooled threads: tasks still running there are waited for by {@link Host#flush()}. */
  public static @NotNull ExecutorService pool() { return ourPool; }

  public static void invokeLater(@NotNull Runnable runnable, @Nullable Condition<?> expired) {
    ourPending.incrementAndGet();
    ourQueue.add(expired == null ? runnable : () -> { if (!expired.value(null)) runnable.run(); });
  }

  public static void invokeAndWait(@NotNull Runnable runnable) {
    if (isDispatchThread()) { runnable.run(); return; }
    CompletableFuture<Void> done = new CompletableFuture<>();
    invokeLater(() -> {
      try { runnable.run(); done.complete(null); } catch (Throwable e) { done.completeExceptionally(e); }
    }, null);
    try { done.get(); }
    catch (InterruptedException e) { Thread.currentThread().interrupt(); throw new RuntimeException(e); }
    catch (ExecutionException e) {
      if (e.getCause() instanceof RuntimeException re) throw re;
      if (e.getCause() instanceof Error er) throw er;
      throw new RuntimeException(e.getCause());
    }
  }

  /** Runs the queued events (and waits for pooled work, which may queue more) until none are left. */
  static void flush() {
    if (isDispatchThread()) {
      for (Runnable r; (r = ourQueue.poll()) != null; ) runOne(r);
      return;
    }
    while (ourPending.get() > 0 || ourPooled.get() > 0) {
      try { Thread.sleep(5); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
    }
  }

  private static void runOne(Runnable r) {
    try { r.run(); }
    catch (Throwable e) { LOG.error("Event on the dispatch thread failed", e); }
    finally { ourPending.decrementAndGet(); }
  }

  private static void loop() {
    while (true) {
      try { runOne(ourQueue.take()); }
      catch (InterruptedException ignored) { }
    }
  }
}
