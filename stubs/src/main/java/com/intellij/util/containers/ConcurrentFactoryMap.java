// Stand-in for the host (IntelliJ Platform): a concurrent map that computes a missing value on get (a null value is computed again on each get).
package com.intellij.util.containers;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;
import java.util.function.Supplier;

public final class ConcurrentFactoryMap {
  public static <K, V> ConcurrentMap<K, V> create(Function<? super K, ? extends V> computeValue, Supplier<? extends ConcurrentMap<K, V>> mapCreator) {
    return new ConcurrentHashMap<>() {
      @SuppressWarnings("unchecked")
      @Override public V get(Object key) {
        V value = super.get(key);
        if (value == null && (value = computeValue.apply((K)key)) != null) value = computeIfAbsent((K)key, k -> computeValue.apply(k));
        return value;
      }
    };
  }
}
