// Stand-in for the host (IntelliJ Platform): runs its updates once it has been quiet for the merging time (on the dispatch thread or a pooled
// one); an update replaces the waiting one of the same identity, which is rejected. In pass-through mode each runs at once.
package com.intellij.util.ui.update;

import com.intellij.host.Host;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.Alarm;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MergingUpdateQueue implements Disposable {
  private final int myMergingTimeSpan;
  private final boolean mySwing;
  private final Map<Object, Update> myPending = new LinkedHashMap<>();
  private boolean myRestartTimerOnAdd, myPassThrough, myDisposed;
  private long myDeadline;

  /**
   * The name, isActive, modalityStateComponent and activationComponent are ignored here, so the
   * queue is always active, whereas in the platform an inactive queue holds its updates until it
   * is activated.
   */
  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent,
                            Disposable parent, JComponent activationComponent, Alarm.ThreadToUse thread) {
    myMergingTimeSpan = mergingTimeSpan;
    mySwing = thread == Alarm.ThreadToUse.SWING_THREAD;
    if (parent != null) Disposer.register(parent, this);
  }

  public MergingUpdateQueue setRestartTimerOnAdd(boolean restart) { myRestartTimerOnAdd = restart; return this; }
  public void setPassThrough(boolean passThrough) { myPassThrough = passThrough; }

  public void queue(Update update) {
    if (myPassThrough) { update.run(); return; }
    synchronized (this) {
      if (myDisposed) return;
      Update old = myPending.remove(update.getIdentity());
      if (old != null) old.setRejected();
      myPending.put(update.getIdentity(), update);
      boolean scheduled = myDeadline > 0;
      if (myRestartTimerOnAdd || !scheduled) myDeadline = System.currentTimeMillis() + myMergingTimeSpan;
      if (scheduled) return;
    }
    Host.pool().execute(() -> {
      for (long wait; (wait = deadline() - System.currentTimeMillis()) > 0; ) {
        try { Thread.sleep(wait); } catch (InterruptedException e) { return; }
      }
      ArrayList<Update> updates;
      synchronized (this) { updates = new ArrayList<>(myPending.values()); myPending.clear(); myDeadline = 0; }
      Runnable run = () -> updates.forEach(u -> { if (!u.isRejected() && !myDisposed) u.run(); });
      if (mySwing) Host.invokeLater(run); else run.run();
    });
  }

  private synchronized long deadline() { return myDeadline; }

  @Override public synchronized void dispose() { myDisposed = true; myPending.clear(); }
}
