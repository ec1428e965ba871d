/*
 * Holds the Go code-style options stored under the "GoCodeStyleSettings" tag in the host's
 * settings container: whether gofmt runs on reformat, whether import paths use back quotes, and
 * how imports are sorted, gofmt by default.
 */
package com.selradex.formatter.settings;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;

public class GoCodeStyleSettings extends CustomCodeStyleSettings {
  public boolean RUN_GO_FMT_ON_REFORMAT = true;
  public boolean USE_BACK_QUOTES_FOR_IMPORTS = false;
  public ImportSorting IMPORT_SORTING = ImportSorting.GOFMT;

  public GoCodeStyleSettings(@NotNull CodeStyleSettings container) {
    super("GoCodeStyleSettings", container);
  }

  /** How imports are sorted on reformat; NONE leaves them as written. */
  public enum ImportSorting {
    NONE, GOFMT, GOIMPORTS
  }
}
