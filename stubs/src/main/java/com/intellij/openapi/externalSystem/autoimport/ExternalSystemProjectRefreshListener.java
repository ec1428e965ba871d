// Stand-in for the host (IntelliJ Platform): told when an external project's reload starts and ends.
package com.intellij.openapi.externalSystem.autoimport;

import org.jetbrains.annotations.NotNull;

public interface ExternalSystemProjectRefreshListener {
  default void beforeProjectRefresh() {}

  default void afterProjectRefresh(@NotNull ExternalSystemRefreshStatus status) {}
}
