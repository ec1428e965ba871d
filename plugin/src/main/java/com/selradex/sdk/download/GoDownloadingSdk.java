package com.selradex.sdk.download;

import com.selradex.sdk.GoSdkImpl;
import com.intellij.openapi.vfs.VfsUtilCore;

import org.jetbrains.annotations.NotNull;

/**
 * An SDK of the given version that is being downloaded into its home directory.
 */
public class GoDownloadingSdk extends GoSdkImpl {
  public GoDownloadingSdk(@NotNull String version, @NotNull String homePath) {
    super(VfsUtilCore.pathToUrl(homePath), version, null);
  }
}
