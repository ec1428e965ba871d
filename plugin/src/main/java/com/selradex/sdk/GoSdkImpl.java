/*
 * Holds one Go SDK as a home URL, a version read lazily and an optional home directory the caller
 * already has. Equality compares URL and version, while the hash uses the URL alone, so equal SDKs
 * always hash alike.
 */
package com.selradex.sdk;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSdkImpl implements GoSdk {
  @NotNull private final String myHomeUrl;
  /**
   * Volatile, so a version read lazily on one thread becomes visible to the others.
   */
  @Nullable private volatile String myVersion;
  @Nullable private final VirtualFile myHomeDir;

  /**
   * @param version a forced version, or null to read it from the SDK's files on first use
   * @param homeDir the home directory when the caller already has it
   */
  public GoSdkImpl(@NotNull String homeUrl, @Nullable String version, @Nullable VirtualFile homeDir) {
    myHomeUrl = homeUrl;
    myVersion = version;
    myHomeDir = homeDir;
  }

  @Override
  public @NotNull String getHomeUrl() {
    return myHomeUrl;
  }

  @Override
  public @Nullable String getVersion() {
    // An empty URL marks NULL, which never reads a version and so always reports null.
    if (myVersion == null && !myHomeUrl.isEmpty()) myVersion = GoSdkUtil.retrieveGoVersion(myHomeUrl);
    return myVersion;
  }

  @Override
  public @Nullable VirtualFile getHomeDir() {
    return myHomeDir != null ? myHomeDir : GoSdk.super.getHomeDir();
  }

  @Override
  public boolean equals(Object o) {
    // The exact-class check keeps a GoDownloadingSdk from equaling a plain GoSdkImpl with the same
    // URL and version.
    return o instanceof GoSdkImpl && o.getClass() == getClass() && myHomeUrl.equals(((GoSdkImpl)o).myHomeUrl) &&
           Objects.equals(getVersion(), ((GoSdkImpl)o).getVersion());
  }

  @Override
  public int hashCode() {
    return myHomeUrl.hashCode();
  }

  @Override
  public String toString() {
    return myHomeUrl.isEmpty() ? "<no SDK>" : "Go " + getVersion() + " (" + myHomeUrl + ")";
  }
}
