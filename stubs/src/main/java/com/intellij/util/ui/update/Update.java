// Stand-in for the host (IntelliJ Platform): a unit of work of a MergingUpdateQueue, merged with others of the same identity.
package com.intellij.util.ui.update;

public abstract class Update implements Runnable {
  private final Object myIdentity;
  private volatile boolean myRejected;

  public Update(Object identity) { myIdentity = identity; }

  public static Update create(Object identity, Runnable runnable) {
    return new Update(identity) {
      @Override public void run() { runnable.run(); }
    };
  }

  public Object getIdentity() { return myIdentity; }
  public void setRejected() { myRejected = true; }
  public boolean isRejected() { return myRejected; }
}
