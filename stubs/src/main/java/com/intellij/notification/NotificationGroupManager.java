// Stand-in for the host (IntelliJ Platform): the notification groups of plugin.xml (notificationGroup id=...).
package com.intellij.notification;

import com.intellij.host.Extension;
import com.intellij.host.Host;

public final class NotificationGroupManager {
  private static final NotificationGroupManager INSTANCE = new NotificationGroupManager();

  public static NotificationGroupManager getInstance() { return INSTANCE; }

  public NotificationGroup getNotificationGroup(String groupId) {
    for (Extension e : Host.extensions("com.intellij.notificationGroup")) if (groupId.equals(e.getAttribute("id"))) return new NotificationGroup(groupId);
    return null;
  }
}
