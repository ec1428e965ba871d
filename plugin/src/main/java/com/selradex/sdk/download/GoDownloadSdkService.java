/*
 * Downloads a Go binary distribution for a GoDownloadingSdk on a pooled thread and installs it at
 * the SDK's home path. Failures are logged, and nothing is reported back to the caller.
 */
package com.selradex.sdk.download;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.io.Decompressor;
import com.intellij.util.io.HttpRequests;
import com.selradex.psi.impl.GoPsiImplUtil;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

@Service
public final class GoDownloadSdkService {
  private static final Logger LOG = Logger.getInstance(GoDownloadSdkService.class);

  public static GoDownloadSdkService getInstance() {
    return ApplicationManager.getApplication().getService(GoDownloadSdkService.class);
  }

  /** Fetches the binary distribution of the SDK's version for this OS and architecture and unpacks its go/ tree into the SDK home. */
  public void downloadSdk(@NotNull GoDownloadingSdk sdk) {
    // The home path is worked out on the calling thread, and the method returns at once, before
    // anything is downloaded.
    Path home = Path.of(VfsUtilCore.urlToPath(sdk.getHomeUrl()));
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        Path temp = Files.createTempDirectory("go-sdk");
        Path archive = temp.resolve("go.tar.gz");
        // The URL follows the go<version>.<os>-<arch>.tar.gz naming, so the SDK's version and the
        // OS and ARCH values have to match the published file names.
        HttpRequests.request("https://dl.google.com/go/go" + sdk.getVersion() + "." + GoPsiImplUtil.OS + "-" + GoPsiImplUtil.ARCH + ".tar.gz").saveToFile(archive, new EmptyProgressIndicator());
        // The archive unpacks next to itself inside the temporary directory; only its top-level go
        // folder is moved to the home.
        new Decompressor.Tar(archive).extract(temp);
        FileUtil.moveDirWithContent(temp.resolve("go").toFile(), home.toFile());
        FileUtil.delete(temp);
      }
      catch (Exception e) {
        // Network, unpacking and moving failures all end here.
        LOG.warn("Cannot download Go " + sdk.getVersion(), e);
      }
    });
  }
}
