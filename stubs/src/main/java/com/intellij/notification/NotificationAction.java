// Stand-in for the host (IntelliJ Platform): an action a notification offers.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public abstract class NotificationAction extends AnAction {
  protected NotificationAction(String text) { super(text); }

  public static NotificationAction createSimple(String text, Runnable action) {
    return new NotificationAction(text) {
      @Override public void actionPerformed(AnActionEvent e, Notification notification) { action.run(); }
    };
  }

  /**
   * Empty here; the platform forwards to the method taking the notification.
   */
  @Override public final void actionPerformed(AnActionEvent e) { }

  public abstract void actionPerformed(AnActionEvent e, Notification notification);
}
