// Stand-in for the host (IntelliJ Platform): notifications are printed to stdout (and kept in a list one can read).
package com.intellij.notification;

import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface Notifications {
  final class Bus {
    /** Every notification shown so far. */
    public static final List<Notification> SHOWN = new CopyOnWriteArrayList<>();

    public static void notify(Notification notification) { notify(notification, null); }

    public static void notify(Notification notification, Project project) {
      SHOWN.add(notification);
      String title = notification.getTitle().isEmpty() ? "" : notification.getTitle() + ": ";
      System.out.println("[" + notification.getType().name().toLowerCase() + "] " + title + notification.getContent());
    }
  }
}
