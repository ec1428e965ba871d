// Stand-in for the host (IntelliJ Platform): a consumer.
package com.intellij.util;

@FunctionalInterface
public interface Consumer<T> {
  void consume(T t);
}
