// Stand-in for the host (IntelliJ Platform): something whose modification count grows on each change.
package com.intellij.openapi.util;

public interface ModificationTracker {
  ModificationTracker NEVER_CHANGED = () -> 0;

  long getModificationCount();
}
