// Stand-in for the host (IntelliJ Platform): a language, known by its id.
package com.intellij.lang;

import org.jetbrains.annotations.NotNull;

public abstract class Language {
  public static final Language ANY = new Language("") {};
  private final String myId;

  protected Language(@NotNull String id) { myId = id; }

  public @NotNull String getID() { return myId; }

  public @NotNull String getDisplayName() { return myId; }
}
