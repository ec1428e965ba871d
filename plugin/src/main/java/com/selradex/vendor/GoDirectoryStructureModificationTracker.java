/*
 * Application service whose counter rises after each batch of VFS events that contains anything
 * other than content changes. Caches keyed on it are therefore invalidated when the tree's shape
 * changes, but not by plain edits. The listener is registered in the constructor, with the
 * application as its disposable.
 */
package com.selradex.vendor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import org.jetbrains.annotations.NotNull;

/**
 * Counts the changes of the file tree (files or directories created, deleted, moved, copied or renamed).
 */
public final class GoDirectoryStructureModificationTracker extends SimpleModificationTracker {
  public GoDirectoryStructureModificationTracker() {
    VirtualFileManager.getInstance().addAsyncFileListener(events -> {
      // Returning null means no applier, so content-only batches leave the count unchanged. A
      // mixed batch adds exactly one.
      if (events.stream().allMatch(e -> e instanceof VFileContentChangeEvent)) return null;
      return new AsyncFileListener.ChangeApplier() {
        @Override
        public void afterVfsChange() {
          // Runs after the events are applied, so readers that see the new count also see the new
          // tree.
          incModificationCount();
        }
      };
    }, ApplicationManager.getApplication());
  }

  public static @NotNull GoDirectoryStructureModificationTracker getInstance() {
    return ApplicationManager.getApplication().getService(GoDirectoryStructureModificationTracker.class);
  }
}
