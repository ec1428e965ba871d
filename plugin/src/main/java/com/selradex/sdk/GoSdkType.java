/*
 * Registers Go as an SDK type with the IDE platform, checking candidate home directories and
 * naming SDKs from the Go version found there. A home is valid only if a Go executable is found,
 * the file can be executed, and a version can be read from the adjusted home path. Version lookup
 * converts the local path to a VFS URL before delegating to GoSdkUtil.
 */
package com.selradex.sdk;

import com.selradex.GoIcons;
import com.selradex.i18n.GoBundle;
import com.intellij.openapi.projectRoots.AdditionalDataConfigurable;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.openapi.projectRoots.SdkModel;
import com.intellij.openapi.projectRoots.SdkModificator;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Files;

import javax.swing.Icon;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSdkType extends SdkType {
  public GoSdkType() {
    super("Go SDK");
  }

  @NotNull
  @Override
  public Icon getIcon() {
    return GoIcons.ICON;
  }

  @Nullable
  @Override
  public String suggestHomePath() {
    VirtualFile suggestSdkDirectory = GoSdkUtil.suggestSdkDirectory();
    return suggestSdkDirectory != null ? suggestSdkDirectory.getPath() : null;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public boolean isValidSdkHome(@NotNull String path) {
    GoSdkUtil.LOG.debug("Validating sdk path: " + path);
    VirtualFile sdkPath = LocalFileSystem.getInstance().findFileByPath(path);
    // sdkPath is null when the path does not exist in the local file system.
    VirtualFile executable = GoSdkUtil.getGoExecutable(sdkPath);
    if (executable == null) {
      GoSdkUtil.LOG.debug("Go executable is not found: ");
      return false;
    }
    if (!Files.isExecutable(executable.toNioPath())) {
      GoSdkUtil.LOG.debug("Go binary cannot be executed: " + path);
      return false;
    }
    // The version is read from the adjusted home rather than the raw path the user picked.
    String version = getVersionString(adjustSelectedSdkHome(path));
    if (version == null) {
      GoSdkUtil.LOG.debug("Cannot retrieve version for sdk: " + path);
      return false;
    }
    return true;
  }

  @NotNull
  @Override
  public String adjustSelectedSdkHome(@NotNull String homePath) {
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(homePath);
    file = GoSdkUtil.adjustSdkDir(file);
    // When the path cannot be found or cannot be adjusted, the input path is returned unchanged.
    return file != null ? file.getPath() : homePath;
  }

  @NotNull
  @Override
  public String suggestSdkName(@Nullable String currentSdkName, @NotNull String sdkHome) {
    String version = getVersionString(sdkHome);
    if (version == null) {
      return GoBundle.message("go.settings.sdk.unknown.version.at.path", sdkHome);
    }
    // For example, a version string of 1.21.0 gives the name "Go 1.21.0"; the current name is
    // ignored.
    return "Go " + version;
  }

  @Nullable
  @Override
  public String getVersionString(@NotNull String sdkHome) {
    return GoSdkUtil.retrieveGoVersion(VfsUtilCore.pathToUrl(sdkHome));
  }

  @Nullable
  @Override
  public String getDefaultDocumentationUrl(@NotNull Sdk sdk) {
    return null;
  }

  @Nullable
  @Override
  public AdditionalDataConfigurable createAdditionalDataConfigurable(@NotNull SdkModel sdkModel, @NotNull SdkModificator sdkModificator) {
    // Null means no extra settings page is shown for Go SDKs, and saveAdditionalData below writes
    // nothing.
    return null;
  }

  @Override
  public void saveAdditionalData(@NotNull SdkAdditionalData additionalData, @NotNull Element additional) {
  }

  @NotNull
  @NonNls
  @Override
  public String getPresentableName() {
    return "Go SDK";
  }
}
