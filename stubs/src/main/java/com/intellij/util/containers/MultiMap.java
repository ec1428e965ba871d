// Stand-in for the host (IntelliJ Platform): a map from a key to a collection of values.
package com.intellij.util.containers;

import java.util.*;
import java.util.function.Supplier;

public class MultiMap<K, V> {
  private final Map<K, Collection<V>> myMap = new LinkedHashMap<>();
  private final Supplier<Collection<V>> myCollectionFactory;

  public MultiMap() { this(ArrayList::new); }
  private MultiMap(Supplier<Collection<V>> collectionFactory) { myCollectionFactory = collectionFactory; }

  public static <K, V> MultiMap<K, V> create() { return new MultiMap<>(); }
  public static <K, V> MultiMap<K, V> createLinkedSet() { return new MultiMap<>(LinkedHashSet::new); }

  public void putValue(K key, V value) { myMap.computeIfAbsent(key, k -> myCollectionFactory.get()).add(value); }
  public Collection<V> get(K key) { Collection<V> c = myMap.get(key); return c == null ? Collections.emptyList() : c; }
  public boolean containsKey(K key) { return myMap.containsKey(key); }
  public boolean isEmpty() { return myMap.isEmpty(); }
  public int size() { return myMap.size(); }
  public Set<K> keySet() { return myMap.keySet(); }
  public Collection<V> values() { List<V> all = new ArrayList<>(); myMap.values().forEach(all::addAll); return all; }
  public Set<Map.Entry<K, Collection<V>>> entrySet() { return myMap.entrySet(); }
  public Collection<V> remove(K key) { return myMap.remove(key); }

  @Override public String toString() { return myMap.toString(); }
}
