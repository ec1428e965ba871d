// Stand-in for the host (IntelliJ Platform): a language, known by its id.
package com.intellij.lang;

public abstract class Language {
  public static final Language ANY = new Language("") {};
  private final String myId;

  protected Language(String id) { myId = id; }

  public String getID() { return myId; }

  public String getDisplayName() { return myId; }
}
