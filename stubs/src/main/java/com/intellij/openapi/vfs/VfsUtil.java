// Stand-in for the host (IntelliJ Platform): helpers over files.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Path;

public class VfsUtil extends VfsUtilCore {
  public static VirtualFile findFile(Path path, boolean refresh) { return LocalFileSystem.getInstance().findFileByNioFile(path); }

  /** The disk is read live; a refresh tells the listeners (documents, trackers) that the files' content may have changed. */
  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, VirtualFile... files) {
    for (VirtualFile file : files) {
      try { if (file.isValid() && !file.isDirectory()) LocalFileSystem.getInstance().write(file, null); } catch (IOException ignored) { }
    }
  }
}
