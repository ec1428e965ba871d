// Stand-in for the host (IntelliJ Platform): knows the file types of plugin.xml (fileType: fileNames, extensions) and matches files by name.
package com.intellij.openapi.fileTypes;

import com.intellij.host.Extension;
import com.intellij.host.Host;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;

/**
 * Only exact names and extensions count, the first matching fileType winning, without the
 * platform's wildcard patterns, user associations or content detection.
 */
public class FileTypeRegistry {
  public static FileTypeRegistry getInstance() { return FileTypeManager.getInstance(); }

  public boolean isFileOfType(VirtualFile file, FileType type) { return getFileTypeByFile(file) == type; }

  public FileType getFileTypeByFile(VirtualFile file) {
    String name = file.getName(), extension = file.getExtension();
    for (Extension e : Host.extensions("com.intellij.fileType")) {
      if (!file.isDirectory() && (listed(e.getAttribute("fileNames"), name) || extension != null && listed(e.getAttribute("extensions"), extension))) {
        return (FileType)e.getInstance();
      }
    }
    return UnknownFileType.INSTANCE;
  }

  private static boolean listed(String list, String value) { return list != null && Arrays.asList(list.split(";")).contains(value); }
}
