// Stand-in for the host (IntelliJ Platform): runs work once the project is initialized (at once if it already is).
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.List;

public class StartupManager {
  private static final Key<StartupManager> KEY = Key.create("StartupManager");
  private final List<Runnable> myPending = new ArrayList<>();
  private boolean myInitialized;

  public static synchronized StartupManager getInstance(Project project) {
    StartupManager manager = project.getUserData(KEY);
    if (manager == null) project.putUserData(KEY, manager = new StartupManager());
    return manager;
  }

  public void runWhenProjectIsInitialized(Runnable runnable) {
    synchronized (this) { if (!myInitialized) { myPending.add(runnable); return; } }
    runnable.run();
  }

  public void runAfterOpened(Runnable runnable) { runWhenProjectIsInitialized(runnable); }

  public synchronized boolean postStartupActivityPassed() { return myInitialized; }

  /** Called by the host once the project is set up: runs what waited for it. */
  public void projectInitialized() {
    List<Runnable> pending;
    synchronized (this) { myInitialized = true; pending = new ArrayList<>(myPending); myPending.clear(); }
    pending.forEach(Runnable::run);
  }
}
