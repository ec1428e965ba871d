// Stand-in for the host (IntelliJ Platform): the application: services, the one dispatch thread, the pool, read/write actions (which just run).
package com.intellij.openapi.application;

import com.intellij.host.Dispatcher;
import com.intellij.host.ServiceContainer;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.ThrowableComputable;
import org.jetbrains.annotations.NotNull;

import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class Application extends ServiceContainer {
  public Application() { super(null, "application"); }

  @Override protected @NotNull Path getStateDirectory() { return Path.of(PathManager.getConfigPath(), "options"); }

  public boolean isUnitTestMode() { return Boolean.getBoolean("idea.is.unit.test"); }
  public boolean isHeadlessEnvironment() { return true; }
  public boolean isEAP() { return false; }
  public boolean isInternal() { return false; }

  public boolean isDispatchThread() { return Dispatcher.isDispatchThread(); }
  public void assertIsDispatchThread() { }
  public boolean isReadAccessAllowed() { return true; }
  public boolean isWriteAccessAllowed() { return true; }

  public void invokeLater(@NotNull Runnable runnable) { Dispatcher.invokeLater(runnable, null); }
  public void invokeLater(@NotNull Runnable runnable, @NotNull ModalityState state) { Dispatcher.invokeLater(runnable, null); }
  public void invokeLater(@NotNull Runnable runnable, @NotNull Condition<?> expired) { Dispatcher.invokeLater(runnable, expired); }
  public void invokeLater(@NotNull Runnable runnable, @NotNull ModalityState state, @NotNull Condition<?> expired) { Dispatcher.invokeLater(runnable, expired); }
  public void invokeAndWait(@NotNull Runnable runnable) { Dispatcher.invokeAndWait(runnable); }
  public void invokeAndWait(@NotNull Runnable runnable, @NotNull ModalityState state) { Dispatcher.invokeAndWait(runnable); }

  public @NotNull Future<?> executeOnPooledThread(@NotNull Runnable action) { return Dispatcher.pool().submit(action); }
  public <T> @NotNull Future<T> executeOnPooledThread(@NotNull Callable<T> action) { return Dispatcher.pool().submit(action); }

  public void runReadAction(@NotNull Runnable action) { action.run(); }
  public <T> T runReadAction(@NotNull Computable<T> computation) { return computation.compute(); }
  public <T, E extends Throwable> T runReadAction(@NotNull ThrowableComputable<T, E> computation) throws E { return computation.compute(); }
  public void runWriteAction(@NotNull Runnable action) { action.run(); }
  public <T> T runWriteAction(@NotNull Computable<T> computation) { return computation.compute(); }
  public <T, E extends Throwable> T runWriteAction(@NotNull ThrowableComputable<T, E> computation) throws E { return computation.compute(); }
}
