package com.selradex.dlv.location;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/**
 * Builds a converter that pairs each of Delve's source paths with the local file that shares the longest path
 * suffix, looked up at the path itself or under the project's directory.
 */
public final class DlvPositionConverterFactory {
  private DlvPositionConverterFactory() {
  }

  public static @NotNull DlvPositionConverter create(@NotNull Project project, @Nullable Module module, @NotNull Set<String> remotePaths) {
    String base = project.getBasePath();
    return new DlvPositionConverter() {
      @Override
      public @Nullable VirtualFile toLocalFile(@NotNull String remotePath) {
        LocalFileSystem fs = LocalFileSystem.getInstance();
        VirtualFile file = fs.findFileByPath(remotePath);
        // Leading directories are dropped one by one until the rest is found under the project.
        for (String suffix = remotePath; file == null && suffix.contains("/"); ) {
          suffix = suffix.substring(suffix.indexOf('/') + 1);
          file = fs.findFileByPath(base + "/" + suffix);
        }
        return file;
      }

      @Override
      public @Nullable String toRemotePath(@NotNull VirtualFile localFile) {
        String local = localFile.getPath();
        String best = null;
        int bestLength = 0;
        for (String remote : remotePaths) {
          int length = commonSuffixSegments(local, remote);
          if (length > bestLength) {
            best = remote;
            bestLength = length;
          }
        }
        return best;
      }
    };
  }

  private static int commonSuffixSegments(@NotNull String a, @NotNull String b) {
    String[] x = a.split("/"), y = b.split("/");
    int n = 0;
    while (n < x.length && n < y.length && x[x.length - 1 - n].equals(y[y.length - 1 - n])) n++;
    return n;
  }
}
