package com.selradex;

import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationGroupManager;
import org.jetbrains.annotations.NotNull;

/**
 * The plug-in's notification groups, registered in plugin.xml.
 */
public final class GoNotifications {
  private static final String TOOLS_INTEGRATION_GROUP_ID = "Go tools integration";

  private GoNotifications() {
  }

  /** Notifications about the Go tools the plug-in runs (gofmt and the like). */
  public static @NotNull NotificationGroup getToolsIntegrationGroup() {
    return NotificationGroupManager.getInstance().getNotificationGroup(TOOLS_INTEGRATION_GROUP_ID);
  }
}
