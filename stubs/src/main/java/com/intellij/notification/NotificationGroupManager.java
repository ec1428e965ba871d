// Stand-in for the host (IntelliJ Platform): the notification groups of plugin.xml (notificationGroup id=...).
package com.intellij.notification;

import com.intellij.host.Host;

public final class NotificationGroupManager {
  private static final NotificationGroupManager INSTANCE = new NotificationGroupManager();

  public static NotificationGroupManager getInstance() { return INSTANCE; }

  public NotificationGroup getNotificationGroup(String groupId) {
    return Host.extensions("com.intellij.notificationGroup").stream().anyMatch(e -> groupId.equals(e.getAttribute("id"))) ? new NotificationGroup(groupId) : null;
  }
}
