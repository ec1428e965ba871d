// Stand-in for the host (IntelliJ Platform): an external project, by build system and project path.
package com.intellij.openapi.externalSystem.autoimport;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

public record ExternalSystemProjectId(ProjectSystemId systemId, String externalProjectPath) {}
