// Stand-in for the host (IntelliJ Platform): a file or directory of a virtual file system; the local one reads and writes the real disk.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.util.UserDataHolderBase;

import java.io.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public abstract class VirtualFile extends UserDataHolderBase {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];
  public static final String PROP_NAME = "name";

  public abstract String getName();
  public abstract VirtualFileSystem getFileSystem();
  public abstract String getPath();
  public abstract boolean isWritable();
  public abstract boolean isDirectory();
  public abstract boolean isValid();
  public abstract VirtualFile getParent();
  public abstract VirtualFile [] getChildren();
  public abstract OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException;
  public abstract byte [] contentsToByteArray() throws IOException;
  public abstract long getTimeStamp();
  public abstract long getLength();
  public abstract void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable);
  public abstract InputStream getInputStream() throws IOException;

  public CharSequence getNameSequence() { return getName(); }
  public String getUrl() { return getFileSystem().getProtocol() + "://" + getPath(); }
  public String getPresentableUrl() { return getPath(); }
  public String getCanonicalPath() { return getPath(); }
  public String getPresentableName() { return getName(); }
  public boolean exists() { return isValid(); }
  public boolean isInLocalFileSystem() { return false; }
  public long getModificationStamp() { return getTimeStamp(); }
  public Charset getCharset() { return StandardCharsets.UTF_8; }
  public FileType getFileType() { return FileTypeRegistry.getInstance().getFileTypeByFile(this); }
  public Path toNioPath() { throw new UnsupportedOperationException("Not a local file: " + getPath()); }

  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public String getNameWithoutExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public VirtualFile findChild(String name) {
    for (VirtualFile child : getChildren()) if (child.getName().equals(name)) return child;
    return null;
  }

  /** Follows a relative path ("" is this file; "..", "." and a leading "/" are understood). */
  public VirtualFile findFileByRelativePath(String relativePath) {
    VirtualFile file = this;
    for (String part : relativePath.split("/")) {
      if (part.isEmpty() || part.equals(".")) continue;
      file = part.equals("..") ? file.getParent() : file.findChild(part);
      if (file == null) return null;
    }
    return file;
  }

  public void refresh(boolean asynchronous, boolean recursive) { refresh(asynchronous, recursive, null); }

  public byte [] getBinaryContent() throws IOException { return contentsToByteArray(); }

  public void setBinaryContent(byte [] content) throws IOException { setBinaryContent(content, -1, -1, this); }

  public void setBinaryContent(byte [] content, long newModificationStamp, long newTimeStamp, Object requestor) throws IOException {
    try (OutputStream out = getOutputStream(requestor, newModificationStamp, newTimeStamp)) { out.write(content); }
  }

  public OutputStream getOutputStream(Object requestor) throws IOException { return getOutputStream(requestor, -1, -1); }

  public VirtualFile createChildData(Object requestor, String name) throws IOException {
    return getFileSystem().createChildFile(requestor, this, name);
  }

  public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
    return getFileSystem().createChildDirectory(requestor, this, name);
  }

  public void delete(Object requestor) throws IOException { getFileSystem().deleteFile(requestor, this); }

  public void rename(Object requestor, String newName) throws IOException { getFileSystem().renameFile(requestor, this, newName); }

  public void move(Object requestor, VirtualFile newParent) throws IOException { getFileSystem().moveFile(requestor, this, newParent); }

  public VirtualFile copy(Object requestor, VirtualFile newParent, String copyName) throws IOException {
    return getFileSystem().copyFile(requestor, this, newParent, copyName);
  }

  @Override public String toString() { return "file://" + getPath(); }
}
