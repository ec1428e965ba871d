// Stand-in for the host (IntelliJ Platform): the file that stands for "no file".
package com.intellij.openapi.vfs.newvfs.impl;

import com.intellij.openapi.vfs.VirtualFile;

public final class NullVirtualFile extends VirtualFile {
  public static final NullVirtualFile INSTANCE = new NullVirtualFile();

  @Override public String getPath() { return "NULL"; }
  @Override public boolean isValid() { return false; }
  @Override public VirtualFile getParent() { return null; }
  @Override public VirtualFile[] getChildren() { return EMPTY_ARRAY; }
}
