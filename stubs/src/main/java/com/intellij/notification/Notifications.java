// Stand-in for the host (IntelliJ Platform): notifications are printed to stdout, and kept in SHOWN.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface Notifications {
  final class Bus {
    public static final List<Notification> SHOWN = new CopyOnWriteArrayList<>();

    public static void notify(Notification notification, Project project) {
      SHOWN.add(notification);
      System.out.println("[" + notification.getType().name().toLowerCase() + "] " + (notification.getTitle().isEmpty() ? "" : notification.getTitle() + ": ") + notification.getContent());
    }
  }
}
