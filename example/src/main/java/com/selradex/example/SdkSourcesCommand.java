package com.selradex.example;

import com.intellij.host.Host;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.vfs.VirtualFile;
import com.selradex.index.shared.GoDumpSdkIndexCommand;

import java.nio.file.Path;
import java.util.List;

/**
 * sdk-sources <version> <temp dir> <project dir>: gets go<version>.src.tar.gz into the temp dir (unless there), unpacks its
 * go/src to <project dir>/<version> and lists how many Go files the index would take, with the first few.
 */
public final class SdkSourcesCommand {
  public static void run(String[] args) {
    Host.application();
    Path projectDir = Path.of(args[3]).toAbsolutePath();
    List<VirtualFile> files = new GoDumpSdkIndexCommand().collectSdkSources(
      args[1], new GoDumpSdkIndexCommand.GoDumpSdkIndexArgs(Path.of(args[2]).toAbsolutePath()), projectDir, new EmptyProgressIndicator());
    System.out.println(files.size() + " Go files under " + projectDir.resolve(args[1]));
    files.stream().limit(5).forEach(f -> System.out.println("  " + f.getPath()));
  }
}
