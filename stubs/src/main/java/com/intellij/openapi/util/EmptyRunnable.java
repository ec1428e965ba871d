// Stand-in for the host (IntelliJ Platform): a runnable that does nothing.
package com.intellij.openapi.util;

public final class EmptyRunnable implements Runnable {
  private static final Runnable INSTANCE = new EmptyRunnable();

  public static Runnable getInstance() { return INSTANCE; }

  @Override public void run() { }
}
