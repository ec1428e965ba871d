// Stand-in for the host (IntelliJ Platform): file helpers on the real disk.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.*;
import java.util.Comparator;
import java.util.stream.Stream;

public final class FileUtil {
  /** Deletes a file or a directory with what is in it; nothing if it doesn't exist. */
  public static void delete(Path path) throws IOException {
    if (!Files.exists(path, LinkOption.NOFOLLOW_LINKS)) return;
    try (Stream<Path> s = Files.walk(path)) {
      for (Path p : (Iterable<Path>)s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
    }
  }

  public static void asyncDelete(File file) {
    new Thread(() -> { try { delete(file.toPath()); } catch (IOException ignored) { } }).start();
  }

  public static void copy(File from, File to) throws IOException {
    Files.createDirectories(to.getAbsoluteFile().toPath().getParent());
    Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  public static File createTempDirectory(String prefix, String suffix) throws IOException {
    return Files.createTempDirectory(prefix + (suffix == null ? "" : suffix)).toFile();
  }

  /** Moves what is in one directory into another (made if missing), then removes the first. */
  public static void moveDirWithContent(File from, File to) throws IOException {
    Files.createDirectories(to.toPath());
    File[] children = from.listFiles();
    for (File child : children == null ? new File[0] : children) {
      File target = new File(to, child.getName());
      if (child.isDirectory() && target.isDirectory()) moveDirWithContent(child, target);
      else Files.move(child.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    delete(from.toPath());
  }

  public static String toCanonicalPath(String path) { return path == null ? null : Path.of(path).normalize().toString(); }
}
