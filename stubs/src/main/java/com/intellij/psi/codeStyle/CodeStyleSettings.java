// Stand-in for the host (IntelliJ Platform): a project's code style: indent options per file type, common settings per language, custom settings per class.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CodeStyleSettings {
  private final Map<String, CommonCodeStyleSettings.IndentOptions> myIndentOptions = new ConcurrentHashMap<>();
  private final Map<Language, CommonCodeStyleSettings> myCommonSettings = new ConcurrentHashMap<>();
  private final Map<Class<?>, Object> myCustomSettings = new ConcurrentHashMap<>();

  public CommonCodeStyleSettings.IndentOptions getIndentOptions(FileType fileType) {
    return myIndentOptions.computeIfAbsent(fileType.getName(), __ -> new CommonCodeStyleSettings.IndentOptions());
  }

  public CommonCodeStyleSettings getCommonSettings(Language language) {
    return myCommonSettings.computeIfAbsent(language, __ -> new CommonCodeStyleSettings());
  }
  /**
   * Created on first request through a public constructor taking this CodeStyleSettings, where the
   * platform fills these from registered code style settings providers.
   */
  public <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> settingsClass) {
    return settingsClass.cast(myCustomSettings.computeIfAbsent(settingsClass, c -> {
      try {
        return settingsClass.getConstructor(CodeStyleSettings.class).newInstance(this);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create " + c.getName(), e);
      }
    }));
  }
}
