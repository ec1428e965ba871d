// Stand-in for the host (IntelliJ Platform): shortcut texts: the default keymap's few entries the plug-in names, else none ("").
package com.intellij.openapi.keymap;

import java.util.Map;

public final class KeymapUtil {
  private static final Map<String, String> DEFAULT_KEYMAP = Map.of("EditorEnter", "Enter", "ActivateTerminalToolWindow", "Alt+F12");

  public static String getShortcutText(String actionId) { return DEFAULT_KEYMAP.getOrDefault(actionId, ""); }
}
