// Stand-in for the host (IntelliJ Platform): the local file system on the real disk. Its write operations send VFS events (async listeners and
// VirtualFileManager.VFS_CHANGES) before and after they change the disk; it reads the disk live, so refresh has nothing to do.
package com.intellij.openapi.vfs;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

public class LocalFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "file";
  private static final LocalFileSystem INSTANCE = new LocalFileSystem();
  private final Map<String, LocalFile> myFiles = new ConcurrentHashMap<>();

  public static LocalFileSystem getInstance() { return INSTANCE; }

  @Override public String getProtocol() { return PROTOCOL; }
  @Override public boolean isReadOnly() { return false; }

  @Override public VirtualFile findFileByPath(String path) {
    if (path.isEmpty()) return null;
    Path nio;
    try { nio = Path.of(path); } catch (InvalidPathException e) { return null; }
    return nio.isAbsolute() ? findFileByNioFile(nio) : null;
  }

  public VirtualFile findFileByNioFile(Path path) {
    Path normalized = path.toAbsolutePath().normalize();
    if (!Files.exists(normalized)) return null;
    return myFiles.computeIfAbsent(normalized.toString().replace(File.separatorChar, '/'), LocalFile::new);
  }

  public VirtualFile refreshAndFindFileByNioFile(Path path) { return findFileByNioFile(path); }
  public VirtualFile findFileByIoFile(File file) { return findFileByNioFile(file.toPath()); }
  public VirtualFile refreshAndFindFileByIoFile(File file) { return findFileByNioFile(file.toPath()); }
  public void refreshFiles(Iterable<? extends VirtualFile> files) { }

  @Override public VirtualFile createChildFile(Object requestor, VirtualFile parent, String name) throws IOException {
    Path path = parent.toNioPath().resolve(name);
    if (Files.exists(path)) throw new IOException("File already exists: " + path);
    apply(List.of(new VFileCreateEvent(requestor, parent, name, false, false)), () -> Files.createFile(path));
    return Objects.requireNonNull(findFileByNioFile(path));
  }

  @Override public VirtualFile createChildDirectory(Object requestor, VirtualFile parent, String name) throws IOException {
    Path path = parent.toNioPath().resolve(name);
    if (Files.exists(path)) throw new IOException("Directory already exists: " + path);
    apply(List.of(new VFileCreateEvent(requestor, parent, name, true, false)), () -> Files.createDirectory(path));
    return Objects.requireNonNull(findFileByNioFile(path));
  }

  @Override public void deleteFile(Object requestor, VirtualFile file) throws IOException {
    apply(List.of(new VFileDeleteEvent(requestor, file, false)), () -> {
      FileUtil.delete(file.toNioPath());
      String path = file.getPath();
      myFiles.keySet().removeIf(p -> p.equals(path) || p.startsWith(path + "/"));
    });
  }

  @Override public void renameFile(Object requestor, VirtualFile file, String newName) throws IOException {
    String oldName = file.getName();
    apply(List.of(new VFilePropertyChangeEvent(requestor, file, VirtualFile.PROP_NAME, oldName, newName)),
          () -> relocate((LocalFile)file, file.toNioPath().resolveSibling(newName)));
  }

  @Override public void moveFile(Object requestor, VirtualFile file, VirtualFile newParent) throws IOException {
    apply(List.of(new VFileMoveEvent(requestor, file, newParent)), () -> relocate((LocalFile)file, newParent.toNioPath().resolve(file.getName())));
  }

  @Override public VirtualFile copyFile(Object requestor, VirtualFile file, VirtualFile newParent, String copyName) throws IOException {
    Path from = file.toNioPath(), to = newParent.toNioPath().resolve(copyName);
    apply(List.of(new VFileCopyEvent(requestor, file, newParent, copyName)), () -> {
      try (Stream<Path> paths = Files.walk(from)) {
        for (Path p : (Iterable<Path>)paths::iterator) Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
      }
    });
    return Objects.requireNonNull(findFileByNioFile(to));
  }

  private void relocate(LocalFile file, Path target) throws IOException {
    String oldPath = file.getPath();
    Files.move(file.myNio, target);
    String newPath = target.toAbsolutePath().normalize().toString().replace(File.separatorChar, '/');
    for (String p : new ArrayList<>(myFiles.keySet())) {
      if (!p.equals(oldPath) && !p.startsWith(oldPath + "/")) continue;
      LocalFile moved = myFiles.remove(p);
      if (moved == null) continue;
      moved.setPath(newPath + p.substring(oldPath.length()));
      myFiles.put(moved.getPath(), moved);
    }
    if (!file.getPath().equals(newPath)) { file.setPath(newPath); myFiles.put(newPath, file); }
  }

  interface IORunnable { void run() throws IOException; }

  /** Sends the events to the async listeners and VFS_CHANGES subscribers around the change itself. */
  static void apply(List<? extends VFileEvent> events, IORunnable change) throws IOException {
    List<AsyncFileListener.ChangeApplier> appliers = VirtualFileManager.getInstance().prepareChange(events);
    BulkFileListener publisher = ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES);
    publisher.before(events);
    for (AsyncFileListener.ChangeApplier applier : appliers) applier.beforeVfsChange();
    change.run();
    for (AsyncFileListener.ChangeApplier applier : appliers) applier.afterVfsChange();
    publisher.after(events);
  }

  private static final class LocalFile extends VirtualFile {
    private static final AtomicLong ourStamps = new AtomicLong();
    private volatile String myPath;
    private volatile Path myNio;
    private volatile long myStamp = ourStamps.incrementAndGet();

    LocalFile(String path) { setPath(path); }

    void setPath(String path) { myPath = path; myNio = Path.of(path); }

    @Override public String getName() { Path name = myNio.getFileName(); return name == null ? "" : name.toString(); }
    @Override public VirtualFileSystem getFileSystem() { return INSTANCE; }
    @Override public String getPath() { return myPath; }
    @Override public boolean isWritable() { return Files.isWritable(myNio); }
    @Override public boolean isDirectory() { return Files.isDirectory(myNio); }
    @Override public boolean isValid() { return Files.exists(myNio) && INSTANCE.myFiles.get(myPath) == this; }
    @Override public boolean isInLocalFileSystem() { return true; }
    @Override public Path toNioPath() { return myNio; }
    @Override public long getModificationStamp() { return myStamp; }

    @Override public VirtualFile getParent() {
      Path parent = myNio.getParent();
      return parent == null ? null : INSTANCE.findFileByNioFile(parent);
    }

    @Override public VirtualFile [] getChildren() {
      if (!isDirectory()) return EMPTY_ARRAY;
      try (Stream<Path> list = Files.list(myNio)) {
        return list.sorted().map(INSTANCE::findFileByNioFile).filter(Objects::nonNull).toArray(VirtualFile[]::new);
      }
      catch (IOException e) { return EMPTY_ARRAY; }
    }

    @Override public VirtualFile findChild(String name) {
      return name.isEmpty() || name.contains("/") || !isDirectory() ? null : INSTANCE.findFileByNioFile(myNio.resolve(name));
    }

    @Override public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) {
      return new ByteArrayOutputStream() {
        @Override public void close() throws IOException {
          long oldStamp = myStamp;
          byte[] bytes = toByteArray();
          apply(List.of(new VFileContentChangeEvent(requestor, LocalFile.this, oldStamp, -1, false)), () -> {
            Files.write(myNio, bytes);
            myStamp = newModificationStamp >= 0 ? newModificationStamp : ourStamps.incrementAndGet();
          });
        }
      };
    }

    @Override public byte [] contentsToByteArray() throws IOException { return Files.readAllBytes(myNio); }
    @Override public InputStream getInputStream() throws IOException { return Files.newInputStream(myNio); }
    @Override public long getLength() { try { return Files.size(myNio); } catch (IOException e) { return 0; } }
    @Override public long getTimeStamp() { try { return Files.getLastModifiedTime(myNio).toMillis(); } catch (IOException e) { return 0; } }
    @Override public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) { if (postRunnable != null) postRunnable.run(); }

    @Override public boolean equals(Object o) { return o instanceof LocalFile f && f.myPath.equals(myPath); }
    @Override public int hashCode() { return myPath.hashCode(); }
  }
}
