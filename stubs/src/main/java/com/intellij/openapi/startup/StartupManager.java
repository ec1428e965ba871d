// Stand-in for the host (IntelliJ Platform): runs work once its project is initialized (at once if it already is).
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.List;

public class StartupManager {
  private static final Key<StartupManager> KEY = Key.create("StartupManager");
  private List<Runnable> myPending = new ArrayList<>();

  public static synchronized StartupManager getInstance(Project project) {
    StartupManager manager = project.getUserData(KEY);
    if (manager == null) project.putUserData(KEY, manager = new StartupManager());
    return manager;
  }

  public void runWhenProjectIsInitialized(Runnable runnable) {
    synchronized (this) { if (myPending != null) { myPending.add(runnable); return; } }
    runnable.run();
  }

  public void projectInitialized() {
    List<Runnable> pending;
    synchronized (this) { pending = myPending; myPending = null; }
    pending.forEach(Runnable::run);
  }
}
