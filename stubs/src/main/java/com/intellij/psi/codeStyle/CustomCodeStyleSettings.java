// Stand-in for the host (IntelliJ Platform): a plug-in's own code style options, kept inside a CodeStyleSettings.
package com.intellij.psi.codeStyle;

public abstract class CustomCodeStyleSettings {
  protected CustomCodeStyleSettings(String tagName, CodeStyleSettings container) { }
}
