// Stand-in for the host (IntelliJ Platform): a file that stands for "no file".
package com.intellij.openapi.vfs.newvfs.impl;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.*;

public final class NullVirtualFile extends VirtualFile {
  public static final NullVirtualFile INSTANCE = new NullVirtualFile();

  private NullVirtualFile() { }

  @Override public @NotNull String getName() { return "NULL"; }
  @Override public @NotNull VirtualFileSystem getFileSystem() { return LocalFileSystem.getInstance(); }
  @Override public @NotNull String getPath() { return "NULL"; }
  @Override public boolean isWritable() { return false; }
  @Override public boolean isDirectory() { return false; }
  @Override public boolean isValid() { return false; }
  @Override public @Nullable VirtualFile getParent() { return null; }
  @Override public VirtualFile @NotNull [] getChildren() { return EMPTY_ARRAY; }
  @Override public @NotNull OutputStream getOutputStream(Object requestor, long stamp, long time) throws IOException { throw new IOException("NULL file"); }
  @Override public byte @NotNull [] contentsToByteArray() throws IOException { throw new IOException("NULL file"); }
  @Override public long getTimeStamp() { return 0; }
  @Override public long getLength() { return 0; }
  @Override public void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable) { }
  @Override public @NotNull InputStream getInputStream() throws IOException { throw new IOException("NULL file"); }
}
