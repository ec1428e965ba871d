// Stand-in for the host (IntelliJ Platform): a virtual file system: finds files by path and carries out the file operations.
package com.intellij.openapi.vfs;

import java.io.IOException;

public abstract class VirtualFileSystem {
  public abstract String getProtocol();
  public abstract VirtualFile findFileByPath(String path);

  public VirtualFile refreshAndFindFileByPath(String path) { return findFileByPath(path); }
  public void refresh(boolean asynchronous) { }
  public boolean isReadOnly() { return true; }

  public VirtualFile createChildFile(Object requestor, VirtualFile parent, String name) throws IOException { throw readOnly(); }
  public VirtualFile createChildDirectory(Object requestor, VirtualFile parent, String name) throws IOException { throw readOnly(); }
  public void deleteFile(Object requestor, VirtualFile file) throws IOException { throw readOnly(); }
  public void renameFile(Object requestor, VirtualFile file, String newName) throws IOException { throw readOnly(); }
  public void moveFile(Object requestor, VirtualFile file, VirtualFile newParent) throws IOException { throw readOnly(); }
  public VirtualFile copyFile(Object requestor, VirtualFile file, VirtualFile newParent, String copyName) throws IOException { throw readOnly(); }

  private IOException readOnly() { return new IOException(getProtocol() + " file system is read-only"); }
}
