// Stand-in for the host (IntelliJ Platform): the application's progress manager.
package com.intellij.openapi.progress.impl;

public class ProgressManagerImpl extends CoreProgressManager {
}
