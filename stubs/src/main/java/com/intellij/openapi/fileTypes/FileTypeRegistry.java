// Stand-in for the host (IntelliJ Platform): knows the file types registered in plugin.xml (fileType: extensions, fileNames) and matches files by name.
package com.intellij.openapi.fileTypes;

import com.intellij.host.Extension;
import com.intellij.host.Host;
import com.intellij.openapi.vfs.VirtualFile;

public class FileTypeRegistry {
  public static FileTypeRegistry getInstance() { return FileTypeManager.getInstance(); }

  public boolean isFileOfType(VirtualFile file, FileType type) { return getFileTypeByFile(file) == type; }

  public FileType getFileTypeByFile(VirtualFile file) {
    return file.isDirectory() ? UnknownFileType.INSTANCE : getFileTypeByFileName(file.getName());
  }

  public FileType getFileTypeByFileName(String fileName) {
    for (Extension e : Host.extensions("com.intellij.fileType")) {
      if (matches(e.getAttribute("fileNames"), fileName) && e.getInstance() instanceof FileType type) return type;
    }
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? UnknownFileType.INSTANCE : getFileTypeByExtension(fileName.substring(dot + 1));
  }

  public FileType getFileTypeByExtension(String extension) {
    for (Extension e : Host.extensions("com.intellij.fileType")) {
      if (matches(e.getAttribute("extensions"), extension) && e.getInstance() instanceof FileType type) return type;
    }
    return UnknownFileType.INSTANCE;
  }

  public FileType findFileTypeByName(String name) {
    for (Extension e : Host.extensions("com.intellij.fileType")) {
      if (name.equals(e.getAttribute("name")) && e.getInstance() instanceof FileType type) return type;
    }
    return null;
  }

  private static boolean matches(String list, String value) {
    if (list == null) return false;
    for (String s : list.split(";")) if (s.trim().equals(value)) return true;
    return false;
  }
}
