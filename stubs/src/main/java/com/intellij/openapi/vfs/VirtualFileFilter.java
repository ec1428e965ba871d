// Stand-in for the host (IntelliJ Platform): a filter of files.
package com.intellij.openapi.vfs;

@FunctionalInterface
public interface VirtualFileFilter {
  boolean accept(VirtualFile file);
}
