// Stand-in for the host (IntelliJ Platform): a kind of SDK: how its home is suggested, validated, normalised and named.
package com.intellij.openapi.projectRoots;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class SdkType {
  private final String myName;

  protected SdkType(@NotNull String name) { myName = name; }

  public @NotNull String getName() { return myName; }
  public abstract @NotNull Icon getIcon();
  public abstract @Nullable String suggestHomePath();
  public abstract boolean isValidSdkHome(@NotNull String path);
  public @NotNull String adjustSelectedSdkHome(@NotNull String homePath) { return homePath; }
  public abstract @NotNull String suggestSdkName(@Nullable String currentSdkName, @NotNull String sdkHome);
  public @Nullable String getVersionString(@NotNull String sdkHome) { return null; }
  public @Nullable String getDefaultDocumentationUrl(@NotNull Sdk sdk) { return null; }
  public abstract @Nullable AdditionalDataConfigurable createAdditionalDataConfigurable(@NotNull SdkModel sdkModel, @NotNull SdkModificator sdkModificator);
  public abstract void saveAdditionalData(@NotNull SdkAdditionalData additionalData, @NotNull Element additional);
  public abstract @NotNull String getPresentableName();
}
