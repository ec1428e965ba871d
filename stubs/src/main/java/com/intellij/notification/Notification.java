// Stand-in for the host (IntelliJ Platform): a notification; notify prints it (see Notifications.Bus).
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;

public class Notification {
  private final String myGroupId, myTitle, myContent;
  private final NotificationType myType;

  public Notification(String groupId, String title, String content, NotificationType type) { myGroupId = groupId; myTitle = title; myContent = content; myType = type; }

  public String getTitle() { return myTitle; }
  public String getContent() { return myContent; }
  public NotificationType getType() { return myType; }
  /**
   * The listener and actions are dropped here, unlike the platform, which keeps them.
   */
  public Notification setListener(NotificationListener listener) { return this; }
  public Notification addAction(AnAction action) { return this; }
  public void notify(Project project) { Notifications.Bus.notify(this, project); }
  public void expire() { }
}
