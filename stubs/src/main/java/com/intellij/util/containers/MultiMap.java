// Stand-in for the host (IntelliJ Platform): a map from a key to a collection of values.
package com.intellij.util.containers;

import java.util.*;

public class MultiMap<K, V> extends LinkedHashMap<K, Collection<V>> {
  public static <K, V> MultiMap<K, V> createLinkedSet() { return new MultiMap<>(); }

  public void putValue(K key, V value) { computeIfAbsent(key, k -> new LinkedHashSet<>()).add(value); }
}
