// Stand-in for the host (IntelliJ Platform): unpacks archives; Tar reads a (gzipped) tar with commons-compress, keeping directories, files, their execute bits and symlinks.
package com.intellij.util.io;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.jetbrains.annotations.NotNull;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public abstract class Decompressor {
  public abstract void extract(@NotNull Path outputDir) throws IOException;

  public static class Tar extends Decompressor {
    private final Path mySource;

    public Tar(@NotNull Path source) { mySource = source; }

    @Override
    public void extract(@NotNull Path outputDir) throws IOException {
      Path root = outputDir.toAbsolutePath().normalize();
      try (InputStream file = new BufferedInputStream(Files.newInputStream(mySource))) {
        file.mark(2);
        boolean gzip = file.read() == 0x1f & file.read() == 0x8b;
        file.reset();
        try (TarArchiveInputStream tar = new TarArchiveInputStream(gzip ? new GzipCompressorInputStream(file) : file)) {
          for (TarArchiveEntry entry; (entry = tar.getNextEntry()) != null; ) {
            Path target = root.resolve(entry.getName()).normalize();
            if (!target.startsWith(root)) throw new IOException("Entry outside the output directory: " + entry.getName());
            if (entry.isDirectory()) {
              Files.createDirectories(target);
              continue;
            }
            Files.createDirectories(target.getParent());
            if (entry.isSymbolicLink()) {
              Files.deleteIfExists(target);
              Files.createSymbolicLink(target, Path.of(entry.getLinkName()));
            }
            else if (entry.isFile()) {
              Files.copy(tar, target, StandardCopyOption.REPLACE_EXISTING);
              if ((entry.getMode() & 0100) != 0) target.toFile().setExecutable(true, false);
            }
          }
        }
      }
    }
  }
}
