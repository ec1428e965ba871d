// Stand-in for the host (IntelliJ Platform): helpers over files.
package com.intellij.openapi.vfs;

import java.nio.file.Path;

public class VfsUtil extends VfsUtilCore {
  public static VirtualFile findFile(Path path, boolean refresh) { return LocalFileSystem.getInstance().findFileByNioFile(path); }

  /** The disk is read live: there is nothing to mark. */
  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, VirtualFile... files) { }
}
