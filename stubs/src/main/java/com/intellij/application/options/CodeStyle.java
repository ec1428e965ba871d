// Stand-in for the host (IntelliJ Platform): where code style settings come from: one CodeStyleSettings per project, kept as the project's user data.
package com.intellij.application.options;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

public final class CodeStyle {
  private static final Key<CodeStyleSettings> SETTINGS = Key.create("code style settings");

  public static synchronized CodeStyleSettings getSettings(Project project) {
    CodeStyleSettings settings = project.getUserData(SETTINGS);
    if (settings == null) project.putUserData(SETTINGS, settings = new CodeStyleSettings());
    return settings;
  }

  /**
   * Here this always returns the project's shared settings; the platform can also apply settings
   * specific to the file.
   */
  public static CodeStyleSettings getSettings(PsiFile file) { return getSettings(file.getProject()); }

  public static CodeStyleSettings getSettings(Editor editor) { return getSettings(editor.getProject()); }

  public static <T extends CustomCodeStyleSettings> T getCustomSettings(PsiFile file, Class<T> customSettingsClass) {
    return getSettings(file).getCustomSettings(customSettingsClass);
  }
}
