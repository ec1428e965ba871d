// Stand-in for the host (IntelliJ Platform): a language, known by its id.
package com.intellij.lang;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language {
  private static final Map<String, Language> ourRegistry = new ConcurrentHashMap<>();
  public static final Language ANY = new Language("") {};
  private final String myId;

  protected Language(@NotNull String id) {
    myId = id;
    ourRegistry.putIfAbsent(id, this);
  }

  public @NotNull String getID() { return myId; }

  public @NotNull String getDisplayName() { return myId; }

  public static @Nullable Language findLanguageByID(@Nullable String id) { return id == null ? null : ourRegistry.get(id); }

  @Override public String toString() { return "Language: " + myId; }
}
