// Stand-in for the host (IntelliJ Platform): a file that stands for "no file".
package com.intellij.openapi.vfs.newvfs.impl;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import java.io.*;

public final class NullVirtualFile extends VirtualFile {
  public static final NullVirtualFile INSTANCE = new NullVirtualFile();

  @Override public String getName() { return "NULL"; }
  @Override public VirtualFileSystem getFileSystem() { return LocalFileSystem.getInstance(); }
  @Override public String getPath() { return "NULL"; }
  @Override public boolean isWritable() { return false; }
  @Override public boolean isDirectory() { return false; }
  @Override public boolean isValid() { return false; }
  @Override public VirtualFile getParent() { return null; }
  @Override public VirtualFile [] getChildren() { return EMPTY_ARRAY; }
  @Override public OutputStream getOutputStream(Object requestor, long stamp, long time) throws IOException { throw new IOException("NULL file"); }
  @Override public byte [] contentsToByteArray() throws IOException { throw new IOException("NULL file"); }
  @Override public long getTimeStamp() { return 0; }
  @Override public long getLength() { return 0; }
  @Override public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) { }
  @Override public InputStream getInputStream() throws IOException { throw new IOException("NULL file"); }
}
