// Stand-in for the host (IntelliJ Platform): a notification: its group, title, content, type, actions; notify prints it (see Notifications.Bus).
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public class Notification {
  private final String myGroupId, myTitle, myContent;
  private final NotificationType myType;
  private final List<AnAction> myActions = new ArrayList<>();
  private NotificationListener myListener;
  private boolean myExpired;

  public Notification(String groupId, String content, NotificationType type) { this(groupId, "", content, type); }

  public Notification(String groupId, String title, String content, NotificationType type) {
    myGroupId = groupId; myTitle = title; myContent = content; myType = type;
  }

  public String getGroupId() { return myGroupId; }
  public String getTitle() { return myTitle; }
  public String getContent() { return myContent; }
  public NotificationType getType() { return myType; }
  public NotificationListener getListener() { return myListener; }
  public Notification setListener(NotificationListener listener) { myListener = listener; return this; }
  public Notification addAction(AnAction action) { myActions.add(action); return this; }
  public List<AnAction> getActions() { return myActions; }
  public void notify(Project project) { Notifications.Bus.notify(this, project); }
  public void expire() { myExpired = true; }
  public boolean isExpired() { return myExpired; }
}
