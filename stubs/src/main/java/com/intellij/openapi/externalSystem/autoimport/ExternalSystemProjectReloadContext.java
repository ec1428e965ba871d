// Stand-in for the host (IntelliJ Platform): why a project is reloaded (undefined modifications: it was marked dirty).
package com.intellij.openapi.externalSystem.autoimport;

public interface ExternalSystemProjectReloadContext {
  boolean getHasUndefinedModifications();

  ExternalSystemSettingsFilesReloadContext getSettingsFilesContext();
}
