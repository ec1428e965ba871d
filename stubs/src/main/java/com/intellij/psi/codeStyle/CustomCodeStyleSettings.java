// Stand-in for the host (IntelliJ Platform): a plug-in's own code style options, kept inside a CodeStyleSettings.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;

public abstract class CustomCodeStyleSettings {
  protected CustomCodeStyleSettings(@NotNull String tagName, @NotNull CodeStyleSettings container) { }
}
