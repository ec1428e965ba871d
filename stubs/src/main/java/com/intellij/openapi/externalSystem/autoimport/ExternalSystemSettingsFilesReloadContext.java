// Stand-in for the host (IntelliJ Platform): the settings files (paths) changed since the last reload.
package com.intellij.openapi.externalSystem.autoimport;

import java.util.Set;

public interface ExternalSystemSettingsFilesReloadContext {
  Set<String> getUpdated();

  Set<String> getCreated();

  Set<String> getDeleted();
}
