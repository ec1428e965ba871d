// Stand-in for the host (IntelliJ Platform): file helpers on the real disk.
package com.intellij.openapi.util.io;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.*;
import java.util.Comparator;
import java.util.stream.Stream;

public final class FileUtil {
  private FileUtil() { }

  public static boolean delete(@NotNull File file) {
    try { delete(file.toPath()); return true; } catch (IOException e) { return false; }
  }

  public static void delete(@NotNull Path path) throws IOException {
    if (!Files.exists(path, LinkOption.NOFOLLOW_LINKS)) return;
    try (Stream<Path> s = Files.walk(path)) {
      for (Path p : (Iterable<Path>)s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
    }
  }

  public static void asyncDelete(@NotNull File file) { new Thread(() -> delete(file), "FileUtil.asyncDelete").start(); }

  public static void copy(@NotNull File from, @NotNull File to) throws IOException {
    Files.createDirectories(to.toPath().toAbsolutePath().getParent());
    Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  public static @NotNull File createTempDirectory(@NotNull String prefix, @Nullable String suffix) throws IOException {
    return Files.createTempDirectory(prefix + (suffix == null ? "" : suffix)).toFile();
  }

  /** Moves the content of {@code from} into {@code to} (created if missing), then removes {@code from}. */
  public static void moveDirWithContent(@NotNull File from, @NotNull File to) throws IOException {
    if (!to.exists()) { Files.createDirectories(to.toPath().getParent()); Files.move(from.toPath(), to.toPath()); return; }
    File[] children = from.listFiles();
    if (children != null) for (File child : children) {
      File target = new File(to, child.getName());
      if (child.isDirectory() && target.isDirectory()) moveDirWithContent(child, target);
      else Files.move(child.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    delete(from);
  }

  public static @Nullable String toCanonicalPath(@Nullable String path) {
    return path == null ? null : Paths.get(path).normalize().toString().replace(File.separatorChar, '/');
  }

  public static @NotNull String toSystemIndependentName(@NotNull String path) { return path.replace('\\', '/'); }

  public static @NotNull String loadFile(@NotNull File file) throws IOException { return Files.readString(file.toPath()); }
}
