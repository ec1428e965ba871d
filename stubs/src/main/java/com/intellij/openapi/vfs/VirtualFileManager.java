// Stand-in for the host (IntelliJ Platform): finds files by file:// URL and holds the async file listeners; VFS_CHANGES is the application's
// topic of VFS events.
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

  public VirtualFile findFileByUrl(String url) {
    return url.startsWith("file://") ? LocalFileSystem.getInstance().findFileByPath(url.substring(7)) : null;
  }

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
