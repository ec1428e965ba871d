// Stand-in for the host (IntelliJ Platform): hears a click on a link in a notification.
package com.intellij.notification;

import javax.swing.event.HyperlinkEvent;

public interface NotificationListener {
  void hyperlinkUpdate(Notification notification, HyperlinkEvent event);
}
