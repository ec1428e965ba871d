// Stand-in for the host (IntelliJ Platform): the application: services, the one dispatch thread, the pool; read and write actions just run.
package com.intellij.openapi.application;

import com.intellij.host.Host;
import com.intellij.host.ServiceContainer;
import com.intellij.openapi.util.Computable;

import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class Application extends ServiceContainer {
  public Application() { super(null, "application"); }

  @Override protected Path getStateDirectory() { return Path.of(PathManager.getConfigPath(), "options"); }

  public boolean isUnitTestMode() { return Boolean.getBoolean("idea.is.unit.test"); }
  public boolean isHeadlessEnvironment() { return true; }
  public boolean isEAP() { return false; }
  public boolean isDispatchThread() { return Host.isDispatchThread(); }
  /**
   * Empty here, while the platform's version reports an error when it is called off the dispatch
   * thread.
   */
  public void assertIsDispatchThread() { }

  public void invokeLater(Runnable runnable) { Host.invokeLater(runnable); }
  public void invokeLater(Runnable runnable, ModalityState state) { Host.invokeLater(runnable); }
  public void invokeAndWait(Runnable runnable) { Host.invokeAndWait(runnable); }
  public void invokeAndWait(Runnable runnable, ModalityState state) { Host.invokeAndWait(runnable); }
  public Future<?> executeOnPooledThread(Runnable action) { return Host.pool().submit(action); }
  public <T> Future<T> executeOnPooledThread(Callable<T> action) { return Host.pool().submit(action); }

  /**
   * Runs the action directly here, without the write lock the platform takes around a write
   * action.
   */
  public void runWriteAction(Runnable action) { action.run(); }
  public <T> T runWriteAction(Computable<T> computation) { return computation.compute(); }
}
