// Stand-in for the host (IntelliJ Platform): helpers over files and file URLs.
package com.intellij.openapi.vfs;

import com.intellij.openapi.roots.ContentIterator;

import java.io.File;

public class VfsUtilCore {
  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
    String a = ancestor.getPath(), f = file.getPath();
    return f.equals(a) ? !strict : f.startsWith(a.endsWith("/") ? a : a + "/");
  }

  public static String urlToPath(String url) { return url == null ? "" : url.substring(url.indexOf("://") < 0 ? 0 : url.indexOf("://") + 3); }
  public static String pathToUrl(String path) { return "file://" + path; }
  public static File virtualToIoFile(VirtualFile file) { return new File(file.getPath()); }

  public static String getRelativePath(VirtualFile file, VirtualFile ancestor, char separator) {
    return isAncestor(ancestor, file, false) ? file.getPath().substring(Math.min(file.getPath().length(), ancestor.getPath().length() + 1)).replace('/', separator) : null;
  }

  public static boolean iterateChildrenRecursively(VirtualFile root, VirtualFileFilter filter, ContentIterator iterator) {
    if (filter != null && !filter.accept(root)) return true;
    if (!iterator.processFile(root)) return false;
    for (VirtualFile child : root.isDirectory() ? root.getChildren() : VirtualFile.EMPTY_ARRAY) {
      if (!iterateChildrenRecursively(child, filter, iterator)) return false;
    }
    return true;
  }
}
