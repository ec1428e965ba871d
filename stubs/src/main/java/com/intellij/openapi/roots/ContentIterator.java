// Stand-in for the host (IntelliJ Platform): visits files; returning false stops.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

@FunctionalInterface
public interface ContentIterator {
  boolean processFile(VirtualFile fileOrDir);
}
