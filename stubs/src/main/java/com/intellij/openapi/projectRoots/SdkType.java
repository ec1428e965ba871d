// Stand-in for the host (IntelliJ Platform): a kind of SDK: how its home is suggested, validated, normalised and named.
package com.intellij.openapi.projectRoots;

import org.jdom.Element;

import javax.swing.Icon;

public abstract class SdkType {
  private final String myName;

  protected SdkType(String name) { myName = name; }

  public String getName() { return myName; }
  public abstract Icon getIcon();
  public abstract String suggestHomePath();
  public abstract boolean isValidSdkHome(String path);
  public String adjustSelectedSdkHome(String homePath) { return homePath; }
  public abstract String suggestSdkName(String currentSdkName, String sdkHome);
  public String getVersionString(String sdkHome) { return null; }
  public String getDefaultDocumentationUrl(Sdk sdk) { return null; }
  public abstract AdditionalDataConfigurable createAdditionalDataConfigurable(SdkModel sdkModel, SdkModificator sdkModificator);
  public abstract void saveAdditionalData(SdkAdditionalData additionalData, Element additional);
  public abstract String getPresentableName();
}
