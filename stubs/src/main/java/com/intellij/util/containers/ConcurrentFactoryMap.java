// Stand-in for the host (IntelliJ Platform): a concurrent map that computes a missing value on get (null values allowed).
package com.intellij.util.containers;

import java.util.*;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;
import java.util.function.Supplier;

public final class ConcurrentFactoryMap<K, V> extends AbstractMap<K, V> implements ConcurrentMap<K, V> {
  private static final Object NULL = new Object();
  private final ConcurrentMap<K, Object> myMap;
  private final Function<? super K, ? extends V> myCompute;

  @SuppressWarnings("unchecked")
  private ConcurrentFactoryMap(Function<? super K, ? extends V> compute, ConcurrentMap<K, ?> map) { myCompute = compute; myMap = (ConcurrentMap<K, Object>)map; }

  public static <K, V> ConcurrentMap<K, V> create(Function<? super K, ? extends V> computeValue,
                                                           Supplier<? extends ConcurrentMap<K, V>> mapCreator) {
    return new ConcurrentFactoryMap<>(computeValue, mapCreator.get());
  }

  @SuppressWarnings("unchecked")
  private static <V> V unwrap(Object o) { return o == NULL ? null : (V)o; }
  private static Object wrap(Object o) { return o == null ? NULL : o; }

  @SuppressWarnings("unchecked")
  @Override public V get(Object key) {
    Object v = myMap.get(key);
    if (v == null) {
      Object computed = wrap(myCompute.apply((K)key));
      v = myMap.putIfAbsent((K)key, computed);
      if (v == null) v = computed;
    }
    return unwrap(v);
  }

  @Override public boolean containsKey(Object key) { return myMap.containsKey(key); }
  @Override public V put(K key, V value) { return unwrap(myMap.put(key, wrap(value))); }
  @Override public V remove(Object key) { return unwrap(myMap.remove(key)); }
  @Override public V putIfAbsent(K key, V value) { return unwrap(myMap.putIfAbsent(key, wrap(value))); }
  @Override public boolean remove(Object key, Object value) { return myMap.remove(key, wrap(value)); }
  @Override public boolean replace(K key, V oldValue, V newValue) { return myMap.replace(key, wrap(oldValue), wrap(newValue)); }
  @Override public V replace(K key, V value) { return unwrap(myMap.replace(key, wrap(value))); }

  @Override public Set<Entry<K, V>> entrySet() {
    Set<Entry<K, V>> result = new LinkedHashSet<>();
    myMap.forEach((k, v) -> result.add(new SimpleEntry<>(k, unwrap(v))));
    return result;
  }
}
