// Stand-in for the host (IntelliJ Platform): helpers over virtual files and file URLs.
package com.intellij.openapi.vfs;

import com.intellij.openapi.roots.ContentIterator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class VfsUtilCore {
  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
    for (VirtualFile f = strict ? file.getParent() : file; f != null; f = f.getParent()) if (f.equals(ancestor)) return true;
    return false;
  }

  public static String urlToPath(String url) {
    if (url == null) return "";
    int i = url.indexOf("://");
    return i < 0 ? url : url.substring(i + 3);
  }

  public static String pathToUrl(String path) { return LocalFileSystem.PROTOCOL + "://" + path; }

  public static File virtualToIoFile(VirtualFile file) { return new File(file.getPath()); }

  public static String getRelativePath(VirtualFile file, VirtualFile ancestor, char separator) {
    if (!isAncestor(ancestor, file, false)) return null;
    String relative = file.getPath().substring(ancestor.getPath().length());
    if (relative.startsWith("/")) relative = relative.substring(1);
    return relative.replace('/', separator);
  }

  /** Visits the file and (for directories the filter accepts) its descendants; false from the iterator stops. */
  public static boolean iterateChildrenRecursively(VirtualFile root, VirtualFileFilter filter, ContentIterator iterator) {
    if (filter != null && !filter.accept(root)) return true;
    if (!iterator.processFile(root)) return false;
    if (root.isDirectory()) {
      for (VirtualFile child : root.getChildren()) if (!iterateChildrenRecursively(child, filter, iterator)) return false;
    }
    return true;
  }

  public static String loadText(VirtualFile file) throws IOException {
    return new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
  }
}
