// Stand-in for the host (IntelliJ Platform): a notification group.
package com.intellij.notification;

public final class NotificationGroup {
  private final String myId;

  public NotificationGroup(String id) { myId = id; }

  public String getDisplayId() { return myId; }
  public Notification createNotification(String content, NotificationType type) { return new Notification(myId, "", content, type); }
  public Notification createNotification(String title, String content, NotificationType type) { return new Notification(myId, title, content, type); }
}
