// Stand-in for the host (IntelliJ Platform): a tree of disposables: disposing one disposes its children first (the last registered first), each once.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.*;

/**
 * Registering under a disposed parent throws IllegalStateException here, where the platform throws
 * its IncorrectOperationException.
 */
public final class Disposer {
  private static final Map<Disposable, List<Disposable>> ourChildren = new IdentityHashMap<>();
  private static final Set<Disposable> ourDisposed = Collections.newSetFromMap(new WeakHashMap<>());

  public static synchronized void register(Disposable parent, Disposable child) {
    if (ourDisposed.contains(parent)) throw new IllegalStateException("Already disposed: " + parent);
    for (List<Disposable> children : ourChildren.values()) children.remove(child);
    ourChildren.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
  }

  public static synchronized boolean isDisposed(Disposable disposable) { return ourDisposed.contains(disposable); }

  public static void dispose(Disposable disposable) {
    List<Disposable> children;
    synchronized (Disposer.class) {
      if (!ourDisposed.add(disposable)) return;
      children = ourChildren.remove(disposable);
      for (List<Disposable> siblings : ourChildren.values()) siblings.remove(disposable);
    }
    if (children != null) for (int i = children.size() - 1; i >= 0; i--) dispose(children.get(i));
    disposable.dispose();
  }
}
