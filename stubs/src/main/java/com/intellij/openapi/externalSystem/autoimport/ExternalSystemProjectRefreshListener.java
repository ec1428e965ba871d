// Stand-in for the host (IntelliJ Platform): told when an external project's reload starts and ends.
package com.intellij.openapi.externalSystem.autoimport;

public interface ExternalSystemProjectRefreshListener {
  void beforeProjectRefresh();

  void afterProjectRefresh(ExternalSystemRefreshStatus status);
}
