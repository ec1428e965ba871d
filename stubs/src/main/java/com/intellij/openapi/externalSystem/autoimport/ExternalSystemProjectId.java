// Stand-in for the host (IntelliJ Platform): an external project, by build system and project path.
package com.intellij.openapi.externalSystem.autoimport;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public final class ExternalSystemProjectId {
  private final ProjectSystemId mySystemId;
  private final String myExternalProjectPath;

  public ExternalSystemProjectId(@NotNull ProjectSystemId systemId, @NotNull String externalProjectPath) {
    mySystemId = systemId;
    myExternalProjectPath = externalProjectPath;
  }

  public @NotNull ProjectSystemId getSystemId() { return mySystemId; }

  @Override public boolean equals(Object o) {
    return o instanceof ExternalSystemProjectId && mySystemId.equals(((ExternalSystemProjectId)o).mySystemId) &&
           myExternalProjectPath.equals(((ExternalSystemProjectId)o).myExternalProjectPath);
  }

  @Override public int hashCode() { return Objects.hash(mySystemId, myExternalProjectPath); }
}
