// Stand-in for the host (IntelliJ Platform): the file type manager (see FileTypeRegistry).
package com.intellij.openapi.fileTypes;

public class FileTypeManager extends FileTypeRegistry {
  private static final FileTypeManager INSTANCE = new FileTypeManager();

  public static FileTypeManager getInstance() { return INSTANCE; }
}
