package com.selradex.sdk;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Go SDK root (GOROOT) given by its URL; NULL stands for "no SDK" and is compared by identity.
 */
public interface GoSdk {
  GoSdkVersion DIGIT_SEPARATOR_VERSION = GoSdkVersion.GO_1_13;
  GoSdkVersion BINARY_DIGITS_VERSION = GoSdkVersion.GO_1_13;
  GoSdkVersion OCTAL_PREFIX_VERSION = GoSdkVersion.GO_1_13;
  GoSdkVersion HEX_FLOATS_VERSION = GoSdkVersion.GO_1_13;

  GoSdk NULL = new GoSdkImpl("", null, null);

  @NotNull
  static GoSdk fromUrl(@NotNull String homeUrl) {
    return homeUrl.isEmpty() ? NULL : new GoSdkImpl(homeUrl, null, null);
  }

  @NotNull
  static GoSdk fromHomePath(@Nullable String homePath) {
    return homePath == null || homePath.isEmpty() ? NULL : fromUrl(VfsUtilCore.pathToUrl(homePath));
  }

  /** "" for NULL. */
  @NotNull String getHomeUrl();

  /** Without the "go" prefix, e.g. "1.19.8"; null when it can't be read. */
  @Nullable String getVersion();

  @NotNull
  default GoSdkVersion getMajorVersion() {
    return GoSdkVersion.fromText(getVersion());
  }

  @Nullable
  default VirtualFile getHomeDir() {
    return getHomeUrl().isEmpty() ? null : LocalFileSystem.getInstance().findFileByPath(VfsUtilCore.urlToPath(getHomeUrl()));
  }

  @Nullable
  default VirtualFile getSrcDir() {
    VirtualFile home = getHomeDir();
    return home != null ? home.findChild("src") : null;
  }

  /** The home holds an executable go binary and its version can be read. */
  default boolean isValid() {
    VirtualFile go = GoSdkUtil.getGoExecutable(getHomeDir());
    return go != null && go.toNioPath().toFile().canExecute() && getVersion() != null;
  }

  default boolean supportsOverlappingEmbeddedInterfaces() {
    return getMajorVersion().supportsOverlappingEmbeddedInterfaces();
  }

  /** Since Go 1.14 a vendor directory is used by default, so -mod=mod is needed to ignore it. */
  default boolean supportsModulesWithVendorByDefault() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_14);
  }

  /** The -modfile flag came with Go 1.14. */
  default boolean supportsTempGoModFile() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_14);
  }
}
