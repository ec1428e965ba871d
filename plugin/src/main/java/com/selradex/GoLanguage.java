package com.selradex;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

/**
 * The Go language; its id is "go".
 */
public final class GoLanguage extends Language {
  public static final GoLanguage INSTANCE = new GoLanguage();

  private GoLanguage() {
    super("go");
  }

  @Override
  public @NotNull String getDisplayName() {
    return "Go";
  }
}
