// Stand-in for the host (IntelliJ Platform): hears a click on a link of a notification (there are none here).
package com.intellij.notification;

import javax.swing.event.HyperlinkEvent;

public interface NotificationListener {
  void hyperlinkUpdate(Notification notification, HyperlinkEvent event);
}
