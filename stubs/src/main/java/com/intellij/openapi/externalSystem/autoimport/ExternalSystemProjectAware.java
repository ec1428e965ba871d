// Stand-in for the host (IntelliJ Platform): an external project the auto-import tracker watches and reloads.
package com.intellij.openapi.externalSystem.autoimport;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

public interface ExternalSystemProjectAware {
  @NotNull ExternalSystemProjectId getProjectId();

  @NotNull Set<String> getSettingsFiles();

  void subscribe(@NotNull ExternalSystemProjectRefreshListener listener, @NotNull Disposable parentDisposable);

  void reloadProject(@NotNull ExternalSystemProjectReloadContext context);
}
