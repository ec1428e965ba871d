// Stand-in for the host (IntelliJ Platform): an external project the auto-import tracker watches and reloads.
package com.intellij.openapi.externalSystem.autoimport;

import com.intellij.openapi.Disposable;

import java.util.Set;

public interface ExternalSystemProjectAware {
  ExternalSystemProjectId getProjectId();

  Set<String> getSettingsFiles();

  void subscribe(ExternalSystemProjectRefreshListener listener, Disposable parentDisposable);

  void reloadProject(ExternalSystemProjectReloadContext context);
}
