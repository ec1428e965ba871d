package com.selradex.index.shared

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Files
import java.nio.file.Path
import kotlin.streams.toList

/**
 * Prepares the Go SDK sources that a shared index is built from.
 */
class GoDumpSdkIndexCommand {
  /** [tempDir] keeps downloaded archives between runs and holds the unpacked ones. */
  class GoDumpSdkIndexArgs(val tempDir: Path)

  /**
   * Fetches the sources of Go [version] into `<projectDir>/<version>` and returns the Go files there, sorted by path.
   */
  fun collectSdkSources(version: String, args: GoDumpSdkIndexArgs, projectDir: Path, indicator: ProgressIndicator): List<VirtualFile> {
    GoSdkFetcher(version, args, indicator, projectDir)()
    Files.walk(projectDir.resolve(version)).use { paths ->
      return paths.filter { Files.isRegularFile(it) }.sorted().toList()
        .mapNotNull { LocalFileSystem.getInstance().findFileByPath(it.toString()) }
        .filter { GoFileFilter.accept(it) }
    }
  }
}
