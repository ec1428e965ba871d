/*
 * Holds one application-wide switch for type parameter support, on by default; the field is
 * volatile, so a change made on one thread is seen by readers on any other.
 */
package com.selradex.codeInsight;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

@Service
public final class GoCodeInsightSettings {
  private volatile boolean myEnableTypeParametersSupport = true;

  public static GoCodeInsightSettings getInstance() {
    return ApplicationManager.getApplication().getService(GoCodeInsightSettings.class);
  }

  public boolean isEnableTypeParametersSupport() {
    return myEnableTypeParametersSupport;
  }

  public void setEnableTypeParametersSupport(boolean enable) {
    myEnableTypeParametersSupport = enable;
  }
}
