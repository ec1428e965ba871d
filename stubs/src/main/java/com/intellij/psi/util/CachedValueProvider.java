// Stand-in for the host (IntelliJ Platform): computes a value with the things it depends on.
package com.intellij.psi.util;

@FunctionalInterface
public interface CachedValueProvider<T> {
  Result<T> compute();

  final class Result<T> {
    private final T myValue;

    private Result(T value) { myValue = value; }

    public static <T> Result<T> create(T value, Object ... dependencies) { return new Result<>(value); }

    public T getValue() { return myValue; }
  }
}
