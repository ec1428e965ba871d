// Stand-in for the host (IntelliJ Platform): the local file system: one VirtualFile per existing path. Its changes send the VFS events (to
// the async listeners and on VirtualFileManager.VFS_CHANGES) before and after they change the disk.
package com.intellij.openapi.vfs;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each lookup reads the disk, so files made outside this class are found at once; the host's VFS
 * sees them only after a refresh, and here refreshAndFind does what plain finding does.
 */
public class LocalFileSystem {
  private static final LocalFileSystem INSTANCE = new LocalFileSystem();
  private final Map<String, VirtualFile> myFiles = new ConcurrentHashMap<>();

  public static LocalFileSystem getInstance() { return INSTANCE; }

  public VirtualFile findFileByPath(String path) {
    // Only paths starting with "/" are looked up, so a Windows drive path gives null here, unlike
    // the host.
    try { return path.startsWith("/") ? findFileByNioFile(Path.of(path)) : null; } catch (InvalidPathException e) { return null; }
  }

  public VirtualFile refreshAndFindFileByPath(String path) { return findFileByPath(path); }
  public VirtualFile refreshAndFindFileByNioFile(Path path) { return findFileByNioFile(path); }

  public VirtualFile findFileByNioFile(Path path) {
    Path p = path.toAbsolutePath().normalize();
    return Files.exists(p) ? myFiles.computeIfAbsent(p.toString().replace(File.separatorChar, '/'), VirtualFile::new) : null;
  }

  interface Change { void run() throws IOException; }

  private static void apply(VFileEvent event, Change change) throws IOException {
    List<VFileEvent> events = List.of(event);
    List<AsyncFileListener.ChangeApplier> appliers = VirtualFileManager.getInstance().prepareChange(events);
    BulkFileListener publisher = ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES);
    publisher.before(events);
    appliers.forEach(AsyncFileListener.ChangeApplier::beforeVfsChange);
    change.run();
    appliers.forEach(AsyncFileListener.ChangeApplier::afterVfsChange);
    publisher.after(events);
  }

  VirtualFile create(Object requestor, VirtualFile parent, String name, boolean directory) throws IOException {
    Path path = parent.toNioPath().resolve(name);
    if (Files.exists(path)) throw new IOException("File already exists: " + path);
    apply(new VFileCreateEvent(requestor, parent, name, directory, false), () -> { if (directory) Files.createDirectory(path); else Files.createFile(path); });
    return findFileByNioFile(path);
  }

  void write(VirtualFile file, byte[] content) throws IOException {
    apply(new VFileContentChangeEvent(file, file, file.myStamp, -1, false), () -> {
      if (content != null) Files.write(file.toNioPath(), content);
      file.myStamp = VirtualFile.STAMPS.incrementAndGet();
    });
  }

  void delete(Object requestor, VirtualFile file) throws IOException {
    String path = file.getPath();
    apply(new VFileDeleteEvent(requestor, file, false), () -> {
      FileUtil.delete(file.toNioPath());
      myFiles.keySet().removeIf(p -> p.equals(path) || p.startsWith(path + "/"));
    });
  }

  void rename(Object requestor, VirtualFile file, String newName) throws IOException {
    String oldPath = file.getPath(), newPath = oldPath.substring(0, oldPath.lastIndexOf('/') + 1) + newName;
    apply(new VFilePropertyChangeEvent(requestor, file, VirtualFile.PROP_NAME, file.getName(), newName), () -> {
      Files.move(file.toNioPath(), Path.of(newPath));
      for (String p : new ArrayList<>(myFiles.keySet())) {
        VirtualFile moved = p.equals(oldPath) || p.startsWith(oldPath + "/") ? myFiles.remove(p) : null;
        if (moved != null) myFiles.put(moved.myPath = newPath + p.substring(oldPath.length()), moved);
      }
    });
  }
}
