package com.selradex.vgo.mod;

import com.intellij.lang.Language;

/**
 * The language of go.mod files.
 */
public final class VgoLanguage extends Language {
  public static final VgoLanguage INSTANCE = new VgoLanguage();

  private VgoLanguage() {
    super("vgo");
  }
}
