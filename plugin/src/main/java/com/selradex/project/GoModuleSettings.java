/*
 * Holds a module's Go build target settings and a Go-support flag; getInstance fetches them from
 * the module's service container. Two message-bus topics share one listener type for announcing
 * changes. The flag starts true.
 */
package com.selradex.project;

import com.intellij.openapi.module.Module;
import com.intellij.util.messages.Topic;

import org.jetbrains.annotations.NotNull;

/**
 * Per-module Go settings (a module service); changes are announced on the two topics.
 */
public final class GoModuleSettings {
  public static final Topic<ModuleSettingsChangedListener> BUILD_TARGET_TOPIC =
    Topic.create("build target changed", ModuleSettingsChangedListener.class);
  public static final Topic<ModuleSettingsChangedListener> GO_SUPPORT_TOPIC =
    Topic.create("go support changed", ModuleSettingsChangedListener.class);

  private final BuildTargetSettings myBuildTargetSettings = new BuildTargetSettings();
  private boolean myGoSupportEnabled = true;

  public static GoModuleSettings getInstance(@NotNull Module module) {
    return module.getService(GoModuleSettings.class);
  }

  @NotNull
  public BuildTargetSettings getBuildTargetSettings() {
    // Returns the live object, so a caller's write to goVersion changes this module's settings
    // directly.
    return myBuildTargetSettings;
  }

  public boolean isGoSupportEnabled() {
    return myGoSupportEnabled;
  }

  public static class BuildTargetSettings {
    /** "default" follows the project SDK. */
    public String goVersion = "default";
  }

  public interface ModuleSettingsChangedListener {
    /**
     * Subscribers receive the affected module and a notify flag.
     */
    void changed(@NotNull Module module, boolean notify);
  }
}
