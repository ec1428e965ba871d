// Stand-in for the host (IntelliJ Platform): how a project reload ended.
package com.intellij.openapi.externalSystem.autoimport;

public enum ExternalSystemRefreshStatus { SUCCESS, FAILURE, CANCEL }
