// Stand-in for the host (IntelliJ Platform): a processor of pairs; false stops.
package com.intellij.util;

@FunctionalInterface
public interface PairProcessor<S, T> {
  boolean process(S s, T t);
}
