// Stand-in for the host (IntelliJ Platform): the id of an external build system.
package com.intellij.openapi.externalSystem.model;

public record ProjectSystemId(String id) {}
