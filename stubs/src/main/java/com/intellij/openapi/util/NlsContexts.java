// Stand-in for the host (IntelliJ Platform): localization context annotations.
package com.intellij.openapi.util;

import java.lang.annotation.*;

public interface NlsContexts {
  @Target({ElementType.PARAMETER, ElementType.TYPE_USE}) @interface NotificationContent { }
}
