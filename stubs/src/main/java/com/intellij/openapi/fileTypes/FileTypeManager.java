// Stand-in for the host (IntelliJ Platform): the file type manager (see FileTypeRegistry).
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public class FileTypeManager extends FileTypeRegistry {
  private static final FileTypeManager INSTANCE = new FileTypeManager();

  public static @NotNull FileTypeManager getInstance() { return INSTANCE; }
}
