package com.selradex.dlv.location;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maps the source paths Delve knows (remote or trimmed) to local files and back.
 */
public interface DlvPositionConverter {
  @Nullable VirtualFile toLocalFile(@NotNull String remotePath);

  /** null when Delve knows no file that matches the local one. */
  @Nullable String toRemotePath(@NotNull VirtualFile localFile);
}
