// Stand-in for the host (IntelliJ Platform): the settings files (paths) changed since the last reload.
package com.intellij.openapi.externalSystem.autoimport;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

public interface ExternalSystemSettingsFilesReloadContext {
  @NotNull Set<String> getUpdated();

  @NotNull Set<String> getCreated();

  @NotNull Set<String> getDeleted();
}
