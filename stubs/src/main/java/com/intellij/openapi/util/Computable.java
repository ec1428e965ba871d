// Stand-in for the host (IntelliJ Platform): a computation returning a value.
package com.intellij.openapi.util;

import java.util.function.Supplier;

@FunctionalInterface
public interface Computable<T> extends Supplier<T> {
  T compute();

  @Override default T get() { return compute(); }
}
