// Stand-in for the host (IntelliJ Platform): a file held in memory only (no parent, not on disk), e.g. for text made by code.
package com.intellij.testFramework;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class LightVirtualFile extends VirtualFile {
  private static final VirtualFileSystem FILE_SYSTEM = new VirtualFileSystem() {
    @Override public @NotNull String getProtocol() { return "mock"; }
    @Override public @Nullable VirtualFile findFileByPath(@NotNull String path) { return null; }
  };
  private final String myName;
  private volatile CharSequence myContent;
  private volatile long myStamp = System.currentTimeMillis();

  public LightVirtualFile(@NotNull String name) { this(name, ""); }
  public LightVirtualFile(@NotNull String name, @NotNull CharSequence content) { myName = name; myContent = content; }

  public @NotNull CharSequence getContent() { return myContent; }
  public void setContent(Object requestor, @NotNull CharSequence content, boolean fireEvent) { myContent = content; myStamp++; }

  @Override public @NotNull String getName() { return myName; }
  @Override public @NotNull VirtualFileSystem getFileSystem() { return FILE_SYSTEM; }
  @Override public @NotNull String getPath() { return "/" + myName; }
  @Override public boolean isWritable() { return true; }
  @Override public boolean isDirectory() { return false; }
  @Override public boolean isValid() { return true; }
  @Override public @Nullable VirtualFile getParent() { return null; }
  @Override public VirtualFile @NotNull [] getChildren() { return EMPTY_ARRAY; }
  @Override public byte @NotNull [] contentsToByteArray() { return myContent.toString().getBytes(StandardCharsets.UTF_8); }
  @Override public long getTimeStamp() { return myStamp; }
  @Override public long getLength() { return contentsToByteArray().length; }
  @Override public void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable) { if (postRunnable != null) postRunnable.run(); }
  @Override public @NotNull InputStream getInputStream() { return new ByteArrayInputStream(contentsToByteArray()); }

  @Override
  public @NotNull OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) {
    return new ByteArrayOutputStream() {
      @Override public void close() { setContent(requestor, toString(StandardCharsets.UTF_8), true); }
    };
  }
}
