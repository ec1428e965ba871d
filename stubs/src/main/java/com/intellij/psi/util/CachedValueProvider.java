// Stand-in for the host (IntelliJ Platform): computes a value with the things it depends on.
package com.intellij.psi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface CachedValueProvider<T> {
  @Nullable Result<T> compute();

  final class Result<T> {
    private final T myValue;

    private Result(T value) { myValue = value; }

    public static <T> @NotNull Result<T> create(@Nullable T value, Object @NotNull ... dependencies) { return new Result<>(value); }

    public T getValue() { return myValue; }
  }
}
