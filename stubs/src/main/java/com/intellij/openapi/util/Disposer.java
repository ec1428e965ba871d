// Stand-in for the host (IntelliJ Platform): a tree of disposables; disposing a parent disposes its children first, each once.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.*;

public final class Disposer {
  private static final Map<Disposable, List<Disposable>> ourChildren = new IdentityHashMap<>();
  private static final Map<Disposable, Disposable> ourParents = new IdentityHashMap<>();
  private static final Set<Disposable> ourDisposed = Collections.newSetFromMap(new WeakHashMap<>());

  public static Disposable newDisposable() { return newDisposable("newDisposable"); }

  public static Disposable newDisposable(String debugName) {
    return new Disposable() {
      @Override public void dispose() { }
      @Override public String toString() { return debugName; }
    };
  }

  public static synchronized void register(Disposable parent, Disposable child) {
    if (ourDisposed.contains(parent)) { dispose(child); return; }
    Disposable old = ourParents.put(child, parent);
    if (old != null) ourChildren.get(old).remove(child);
    ourChildren.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
  }

  public static synchronized boolean isDisposed(Disposable disposable) { return ourDisposed.contains(disposable); }

  public static void dispose(Disposable disposable) {
    List<Disposable> children;
    synchronized (Disposer.class) {
      if (!ourDisposed.add(disposable)) return;
      children = ourChildren.remove(disposable);
      Disposable parent = ourParents.remove(disposable);
      if (parent != null && ourChildren.containsKey(parent)) ourChildren.get(parent).remove(disposable);
    }
    if (children != null) {
      for (int i = children.size() - 1; i >= 0; i--) {
        synchronized (Disposer.class) { ourParents.remove(children.get(i)); }
        dispose(children.get(i));
      }
    }
    disposable.dispose();
  }
}
