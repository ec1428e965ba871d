// Stand-in for the host (IntelliJ Platform): a typed key of user data.
package com.intellij.openapi.util;

public class Key<T> {
  private final String myName;

  public Key(String name) { myName = name; }

  public static <T> Key<T> create(String name) { return new Key<>(name); }
}
