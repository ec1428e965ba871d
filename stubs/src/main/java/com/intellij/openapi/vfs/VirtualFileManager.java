// Stand-in for the host (IntelliJ Platform): finds files by URL (file:// only) and holds the async file listeners; VFS_CHANGES is the application topic of VFS events.
package com.intellij.openapi.vfs;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.util.messages.Topic;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VirtualFileManager {
  public static final Topic<BulkFileListener> VFS_CHANGES = new Topic<>("NewVirtualFileSystem changes", BulkFileListener.class);
  private static final VirtualFileManager INSTANCE = new VirtualFileManager();
  private final List<AsyncFileListener> myAsyncListeners = new CopyOnWriteArrayList<>();

  public static VirtualFileManager getInstance() { return INSTANCE; }

  public VirtualFileSystem getFileSystem(String protocol) { return LocalFileSystem.PROTOCOL.equals(protocol) ? LocalFileSystem.getInstance() : null; }

  public VirtualFile findFileByUrl(String url) {
    int i = url.indexOf("://");
    if (i < 0) return null;
    VirtualFileSystem fs = getFileSystem(url.substring(0, i));
    return fs == null ? null : fs.findFileByPath(url.substring(i + 3));
  }

  public VirtualFile refreshAndFindFileByUrl(String url) { return findFileByUrl(url); }

  public VirtualFile findFileByNioPath(java.nio.file.Path path) { return LocalFileSystem.getInstance().findFileByNioFile(path); }

  public void syncRefresh() { }

  public void asyncRefresh(Runnable postAction) { if (postAction != null) postAction.run(); }

  public void addAsyncFileListener(AsyncFileListener listener, Disposable parentDisposable) {
    myAsyncListeners.add(listener);
    Disposer.register(parentDisposable, () -> myAsyncListeners.remove(listener));
  }

  List<AsyncFileListener.ChangeApplier> prepareChange(List<? extends VFileEvent> events) {
    List<AsyncFileListener.ChangeApplier> result = new ArrayList<>();
    for (AsyncFileListener listener : myAsyncListeners) {
      AsyncFileListener.ChangeApplier applier = listener.prepareChange(events);
      if (applier != null) result.add(applier);
    }
    return result;
  }
}
