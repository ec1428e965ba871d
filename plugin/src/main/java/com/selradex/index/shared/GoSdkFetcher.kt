/*
 * Fetches Go SDK sources for one version and places their src tree under the project directory.
 * Invoking the object runs download, extraction and move in sequence.
 */
package com.selradex.index.shared

import com.selradex.index.shared.GoDumpSdkIndexCommand.GoDumpSdkIndexArgs
import com.intellij.indexing.shared.generator.ConsoleLog
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.io.FileUtil
import com.intellij.util.io.Decompressor
import com.intellij.util.io.HttpRequests
import com.intellij.util.io.exists
import java.nio.file.Path

internal class GoSdkFetcher(private val version: String,
                            private val args: GoDumpSdkIndexArgs,
                            private val indicator: ProgressIndicator,
                            private val projectDir: Path) : () -> Unit {
  override fun invoke() {
    downloadAndExtract()
  }

  private fun downloadAndExtract() {
    // For version 1.20 this resolves to go1.20.src.tar.gz inside args.tempDir.
    val archive = args.tempDir.resolve("go%s.src.tar.gz".format(version))

    // An archive left by an earlier run is reused, so only a missing file causes a download.
    if (!archive.exists()) {
      ConsoleLog.info("Downloading Go SDK $version...")
      HttpRequests.request("https://cache-redirector.jetbrains.com/dl.google.com/go/go%s.src.tar.gz".format(version)).saveToFile(archive, indicator)
    }

    ConsoleLog.info("Extracting Go SDK $version...")
    val sources = args.tempDir.resolve(version)
    // Clearing the extraction folder first keeps leftovers from an earlier extraction out of the
    // moved tree.
    FileUtil.delete(sources)
    Decompressor.Tar(archive).extract(sources)
    // Only the archive's go/src subtree is kept, landing at projectDir/<version>.
    FileUtil.moveDirWithContent(sources.resolve("go/src").toFile(), projectDir.resolve(version).toFile())
  }
}
