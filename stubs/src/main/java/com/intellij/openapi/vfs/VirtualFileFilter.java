// Stand-in for the host (IntelliJ Platform): a filter of files.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface VirtualFileFilter {
  VirtualFileFilter ALL = file -> true;

  boolean accept(@NotNull VirtualFile file);
}
