/*
 * Holds the integer renderer used when none other is chosen, as an application-level service. It
 * starts as decimal, and one instance serves every session.
 */
package com.selradex.dlv;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;

/**
 * The debugger's settings: how integers read by default.
 */
public final class DlvSettings {
  /**
   * Volatile so that a renderer set on one thread is seen by readers on another thread.
   */
  private volatile DlvValueRenderer myDefaultIntegerRenderer = DlvValueRenderers.DECIMAL;

  public static @NotNull DlvSettings getInstance() {
    return ApplicationManager.getApplication().getService(DlvSettings.class);
  }

  public @NotNull DlvValueRenderer getDefaultIntegerRenderer() {
    return myDefaultIntegerRenderer;
  }

  public void setDefaultIntegerRenderer(@NotNull DlvValueRenderer renderer) {
    myDefaultIntegerRenderer = renderer;
  }
}
