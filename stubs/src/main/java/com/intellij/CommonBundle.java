// Stand-in for the host (IntelliJ Platform): the few texts of the host's message bundles that the plug-in shows or matches ({n} filled
// from the parameters); an unknown key gives !key!, as a missing one does in the host.
package com.intellij;

import java.text.MessageFormat;
import java.util.Map;

public final class CommonBundle {
  private static final Map<String, String> TEXTS = Map.of("button.ok", "OK", "action.RenameFile.text", "Rename File...",
    "configurable.CodeStyle.display.name", "Code Style", "settings.code.style.tab.title.other", "Other",
    "configurable.group.editor.settings.display.name", "Editor");

  public static String message(String key, Object... params) {
    String text = TEXTS.get(key);
    return text == null ? "!" + key + "!" : params.length == 0 ? text : MessageFormat.format(text, params);
  }
}
