// Stand-in for the host (IntelliJ Platform): the kind of a notification.
package com.intellij.notification;

public enum NotificationType { INFORMATION, WARNING, ERROR }
