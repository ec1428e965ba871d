// Stand-in for the host (IntelliJ Platform): a virtual file system: finds files by path and carries out the file operations.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

public abstract class VirtualFileSystem {
  public abstract @NotNull String getProtocol();
  public abstract @Nullable VirtualFile findFileByPath(@NotNull String path);

  public @Nullable VirtualFile refreshAndFindFileByPath(@NotNull String path) { return findFileByPath(path); }
  public void refresh(boolean asynchronous) { }
  public boolean isReadOnly() { return true; }

  public @NotNull VirtualFile createChildFile(Object requestor, @NotNull VirtualFile parent, @NotNull String name) throws IOException { throw readOnly(); }
  public @NotNull VirtualFile createChildDirectory(Object requestor, @NotNull VirtualFile parent, @NotNull String name) throws IOException { throw readOnly(); }
  public void deleteFile(Object requestor, @NotNull VirtualFile file) throws IOException { throw readOnly(); }
  public void renameFile(Object requestor, @NotNull VirtualFile file, @NotNull String newName) throws IOException { throw readOnly(); }
  public void moveFile(Object requestor, @NotNull VirtualFile file, @NotNull VirtualFile newParent) throws IOException { throw readOnly(); }
  public @NotNull VirtualFile copyFile(Object requestor, @NotNull VirtualFile file, @NotNull VirtualFile newParent, @NotNull String copyName) throws IOException { throw readOnly(); }

  private IOException readOnly() { return new IOException(getProtocol() + " file system is read-only"); }
}
