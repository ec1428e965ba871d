// Stand-in for the host (IntelliJ Platform): helpers over files.
package com.intellij.openapi.vfs;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;

import java.io.IOException;
import java.nio.file.Path;

/**
 * The refresh flags are ignored; markDirtyAndRefresh acts only where a cached document differs
 * from disk.
 */
public class VfsUtil extends VfsUtilCore {
  public static VirtualFile findFile(Path path, boolean refresh) { return LocalFileSystem.getInstance().findFileByNioFile(path); }

  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, VirtualFile... files) {
    for (VirtualFile file : files) {
      Document document = file.isValid() ? FileDocumentManager.getInstance().getCachedDocument(file) : null;
      try {
        String text = document != null ? new String(file.contentsToByteArray(), file.getCharset()).replace("\r\n", "\n") : null;
        if (text != null && !text.equals(document.getText())) LocalFileSystem.getInstance().write(file, null);
      }
      catch (IOException ignored) {
      }
    }
  }
}
