// Stand-in for the host (IntelliJ Platform): why a project is reloaded.
package com.intellij.openapi.externalSystem.autoimport;

import org.jetbrains.annotations.NotNull;

public interface ExternalSystemProjectReloadContext {
  /** True when the project was marked dirty: changes the settings files can't describe. */
  boolean getHasUndefinedModifications();

  @NotNull ExternalSystemSettingsFilesReloadContext getSettingsFilesContext();
}
