// Stand-in for the host (IntelliJ Platform): a message bundle of the host (see CommonBundle).
package com.intellij.openapi.application;

import com.intellij.CommonBundle;

public final class ApplicationBundle {
  public static String message(String key, Object... params) { return CommonBundle.message(key, params); }
}
