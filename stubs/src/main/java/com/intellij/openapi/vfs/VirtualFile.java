// Stand-in for the host (IntelliJ Platform): a file or directory on the real disk. Its changes go through LocalFileSystem, which sends the
// VFS events around them.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.util.UserDataHolderBase;

import java.io.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

/**
 * A concrete file read straight from disk on each call, where the host's file serves VFS-cached
 * state that changes only on refresh.
 */
public class VirtualFile extends UserDataHolderBase {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];
  public static final String PROP_NAME = "name";
  static final AtomicLong STAMPS = new AtomicLong();
  volatile String myPath;
  volatile long myStamp = STAMPS.incrementAndGet();

  protected VirtualFile() { }
  VirtualFile(String path) { myPath = path; }

  public String getPath() { return myPath; }
  public String getName() { return myPath.substring(myPath.lastIndexOf('/') + 1); }
  public CharSequence getNameSequence() { return getName(); }
  public String getUrl() { return VfsUtilCore.pathToUrl(getPath()); }
  public Path toNioPath() { return Path.of(getPath()); }
  /**
   * Validity follows the disk at once; the host's file stays valid until a refresh sees the
   * deletion.
   */
  public boolean isValid() { return Files.exists(toNioPath()) && LocalFileSystem.getInstance().findFileByPath(myPath) == this; }
  public boolean exists() { return isValid(); }
  public boolean isDirectory() { return Files.isDirectory(toNioPath()); }
  public long getModificationStamp() { return myStamp; }
  public long getLength() { return toNioPath().toFile().length(); }
  /**
   * Always UTF-8, where the host gives the file's detected or configured charset.
   */
  public Charset getCharset() { return StandardCharsets.UTF_8; }
  public FileType getFileType() { return FileTypeRegistry.getInstance().getFileTypeByFile(this); }
  public String getExtension() { String n = getName(); int dot = n.lastIndexOf('.'); return dot < 0 ? null : n.substring(dot + 1); }

  public VirtualFile getParent() {
    Path parent = toNioPath().getParent();
    return parent == null ? null : LocalFileSystem.getInstance().findFileByNioFile(parent);
  }

  public VirtualFile[] getChildren() {
    try (Stream<Path> list = Files.list(toNioPath())) {
      return list.sorted().map(LocalFileSystem.getInstance()::findFileByNioFile).filter(Objects::nonNull).toArray(VirtualFile[]::new);
    }
    catch (IOException e) { return EMPTY_ARRAY; }
  }

  public VirtualFile findChild(String name) {
    return name.isEmpty() || name.contains("/") || !isDirectory() ? null : LocalFileSystem.getInstance().findFileByNioFile(toNioPath().resolve(name));
  }

  public VirtualFile findFileByRelativePath(String relativePath) {
    VirtualFile file = this;
    for (String part : relativePath.split("/")) {
      if (!part.isEmpty() && !part.equals(".")) file = part.equals("..") ? file.getParent() : file.findChild(part);
      if (file == null) return null;
    }
    return file;
  }

  public byte[] contentsToByteArray() throws IOException { return Files.readAllBytes(toNioPath()); }
  public byte[] getBinaryContent() throws IOException { return contentsToByteArray(); }
  public InputStream getInputStream() throws IOException { return Files.newInputStream(toNioPath()); }
  public void setBinaryContent(byte[] content) throws IOException { LocalFileSystem.getInstance().write(this, content); }

  public VirtualFile createChildData(Object requestor, String name) throws IOException { return LocalFileSystem.getInstance().create(requestor, this, name, false); }
  public VirtualFile createChildDirectory(Object requestor, String name) throws IOException { return LocalFileSystem.getInstance().create(requestor, this, name, true); }
  public void delete(Object requestor) throws IOException { LocalFileSystem.getInstance().delete(requestor, this); }
  public void rename(Object requestor, String newName) throws IOException { LocalFileSystem.getInstance().rename(requestor, this, newName); }

  /**
   * Does nothing here; the host re-reads the disk into the VFS.
   */
  public void refresh(boolean asynchronous, boolean recursive) { }

  @Override public boolean equals(Object o) { return o instanceof VirtualFile f && Objects.equals(f.myPath, myPath); }
  @Override public int hashCode() { return Objects.hashCode(myPath); }
  @Override public String toString() { return "file://" + getPath(); }
}
