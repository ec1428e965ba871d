package com.selradex.util;

import org.jetbrains.annotations.NotNull;

/**
 * The value of a Go constant expression: a String, a BigInteger, a Double or a Boolean.
 */
public final class Value<T> {
  private final T myValue;

  public Value(@NotNull T value) {
    myValue = value;
  }

  public @NotNull T getValue() {
    return myValue;
  }

  @Override
  public String toString() {
    return String.valueOf(myValue);
  }
}
