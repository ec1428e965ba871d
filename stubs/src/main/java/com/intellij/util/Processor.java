// Stand-in for the host (IntelliJ Platform): a processor of items; false stops.
package com.intellij.util;

@FunctionalInterface
public interface Processor<T> {
  boolean process(T t);
}
