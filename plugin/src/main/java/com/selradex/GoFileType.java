/*
 * Registers Go source files as one shared file type tied to the Go language, named "Go", with the
 * blank plug-in icon.
 */
package com.selradex;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * Go source files: the extension "go".
 */
public final class GoFileType extends LanguageFileType {
  public static final GoFileType INSTANCE = new GoFileType();

  /**
   * Private, so INSTANCE stays the only instance and file types can be compared by identity.
   */
  private GoFileType() {
    super(GoLanguage.INSTANCE);
  }

  @Override
  public @NotNull String getName() {
    return "Go";
  }

  @Override
  public @NotNull String getDescription() {
    return "Go files";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "go";
  }

  @Override
  public Icon getIcon() {
    return GoIcons.ICON;
  }
}
