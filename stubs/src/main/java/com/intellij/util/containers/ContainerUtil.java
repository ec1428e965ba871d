// Stand-in for the host (IntelliJ Platform): collection helpers.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

public final class ContainerUtil {
  public static <T> T getFirstItem(Collection<? extends T> items) { return items == null || items.isEmpty() ? null : items.iterator().next(); }
  public static <T> T getLastItem(List<? extends T> list) { return list == null || list.isEmpty() ? null : list.get(list.size() - 1); }
  public static <T> T getOnlyItem(Collection<? extends T> items) { return items == null || items.size() != 1 ? null : items.iterator().next(); }
  public static <T> T getOrElse(List<? extends T> list, int index, T defaultValue) { return index >= 0 && index < list.size() ? list.get(index) : defaultValue; }
  public static <T> List<T> emptyList() { return Collections.emptyList(); }
  public static <T> Set<T> notNullize(Set<T> set) { return set == null ? Collections.emptySet() : set; }
  public static <T> Set<T> newConcurrentSet() { return ConcurrentHashMap.newKeySet(); }
  /**
   * Values are held strongly here, so unlike the platform's weak-value map no entry is dropped by
   * garbage collection.
   */
  public static <K, V> ConcurrentMap<K, V> createConcurrentWeakValueMap() { return new ConcurrentHashMap<>(); }
  public static <T> void addIfNotNull(Collection<? super T> result, T element) { if (element != null) result.add(element); }

  public static <T> List<T> reverse(List<? extends T> list) {
    List<T> result = new ArrayList<>(list);
    Collections.reverse(result);
    return result;
  }

  public static <T> T find(Iterable<? extends T> items, Condition<? super T> condition) {
    for (T t : items) if (condition.value(t)) return t;
    return null;
  }

  public static <T, U extends T> U findInstance(T[] array, Class<U> aClass) {
    for (T t : array) if (aClass.isInstance(t)) return aClass.cast(t);
    return null;
  }

  public static <T> boolean exists(T[] array, Condition<? super T> condition) { return or(Arrays.asList(array), condition); }
  public static <T> boolean exists(Iterable<? extends T> items, Condition<? super T> condition) { return or(items, condition); }
  public static <T> boolean or(Iterable<? extends T> items, Condition<? super T> condition) { return find(items, condition) != null; }
  public static <T> boolean all(Collection<? extends T> items, Condition<? super T> condition) { return and(items, condition); }
  public static <T> boolean and(Iterable<? extends T> items, Condition<? super T> condition) { return find(items, t -> !condition.value(t)) == null; }

  public static <T> List<T> filter(Collection<? extends T> items, Condition<? super T> condition) {
    return items.stream().filter(condition::value).collect(Collectors.toList());
  }

  public static <T, V> List<V> map(Collection<? extends T> items, Function<? super T, ? extends V> mapping) {
    return items.stream().map(mapping::fun).collect(Collectors.toList());
  }

  public static <T, V> List<V> mapNotNull(Collection<? extends T> items, Function<? super T, ? extends V> mapping) {
    return items.stream().map(mapping::fun).filter(Objects::nonNull).collect(Collectors.toList());
  }

  public static <T, V> Set<V> map2Set(Collection<? extends T> items, Function<? super T, ? extends V> mapping) {
    return items.stream().map(mapping::fun).collect(Collectors.toCollection(HashSet::new));
  }

  public static <T, V> Set<V> map2SetNotNull(Collection<? extends T> items, Function<? super T, ? extends V> mapping) {
    return items.stream().map(mapping::fun).filter(Objects::nonNull).collect(Collectors.toCollection(HashSet::new));
  }
}
