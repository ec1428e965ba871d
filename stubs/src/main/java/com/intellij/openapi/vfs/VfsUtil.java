// Stand-in for the host (IntelliJ Platform): helpers over virtual files.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public class VfsUtil extends VfsUtilCore {
  public static VirtualFile findFile(Path path, boolean refresh) { return LocalFileSystem.getInstance().findFileByNioFile(path); }

  /** The VFS reads the disk live, so there is nothing to mark. */
  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, VirtualFile ... files) { }

  public static void saveText(VirtualFile file, String text) throws IOException {
    file.setBinaryContent(text.getBytes(StandardCharsets.UTF_8));
  }

  public static VirtualFile createDirectoryIfMissing(VirtualFile parent, String relativePath) throws IOException {
    VirtualFile dir = parent;
    for (String name : relativePath.split("/")) {
      if (name.isEmpty()) continue;
      VirtualFile child = dir.findChild(name);
      dir = child != null ? child : dir.createChildDirectory(VfsUtil.class, name);
    }
    return dir;
  }
}
