// Stand-in for the host (IntelliJ Platform): unpacks archives; Tar reads a gzipped tar with commons-compress, keeping directories, files and their execute bits.
package com.intellij.util.io;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public final class Decompressor {
  public static class Tar {
    private final Path mySource;

    public Tar(Path source) { mySource = source; }

    public void extract(Path outputDir) throws IOException {
      Path root = outputDir.toAbsolutePath().normalize();
      try (TarArchiveInputStream tar = new TarArchiveInputStream(new GzipCompressorInputStream(new BufferedInputStream(Files.newInputStream(mySource))))) {
        for (TarArchiveEntry entry; (entry = tar.getNextEntry()) != null; ) {
          Path target = root.resolve(entry.getName()).normalize();
          if (!target.startsWith(root)) throw new IOException("Entry outside the output directory: " + entry.getName());
          // Only directories and regular files are written, and symbolic links and other entries
          // are skipped, unlike the platform's Decompressor, which recreates symbolic links.
          if (entry.isDirectory()) Files.createDirectories(target);
          else if (entry.isFile()) {
            Files.createDirectories(target.getParent());
            Files.copy(tar, target, StandardCopyOption.REPLACE_EXISTING);
            if ((entry.getMode() & 0100) != 0) target.toFile().setExecutable(true, false);
          }
        }
      }
    }
  }
}
