// Stand-in for the host (IntelliJ Platform): collection helpers.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class ContainerUtil {
  public static <T> T getFirstItem(Collection<? extends T> items) { return items == null || items.isEmpty() ? null : items.iterator().next(); }
  public static <T> T getLastItem(List<? extends T> list) { return list == null || list.isEmpty() ? null : list.get(list.size() - 1); }
  public static <T> T getOnlyItem(Collection<? extends T> items) { return items == null || items.size() != 1 ? null : items.iterator().next(); }

  public static <T> T getOrElse(List<? extends T> list, int index, T defaultValue) {
    return index >= 0 && index < list.size() ? list.get(index) : defaultValue;
  }

  public static <T> T find(Iterable<? extends T> iterable, Condition<? super T> condition) {
    for (T t : iterable) if (condition.value(t)) return t;
    return null;
  }

  public static <T, U extends T> U findInstance(Iterable<? extends T> iterable, Class<U> aClass) {
    for (T t : iterable) if (aClass.isInstance(t)) return aClass.cast(t);
    return null;
  }

  public static <T, U extends T> U findInstance(T [] array, Class<U> aClass) { return findInstance(Arrays.asList(array), aClass); }

  public static <T, V> List<V> map(Collection<? extends T> items, Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>(items.size());
    for (T t : items) result.add(mapping.fun(t));
    return result;
  }

  public static <T, V> List<V> mapNotNull(Collection<? extends T> items, Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : items) { V v = mapping.fun(t); if (v != null) result.add(v); }
    return result;
  }

  public static <T, V> Set<V> map2Set(Collection<? extends T> items, Function<? super T, ? extends V> mapping) {
    Set<V> result = new HashSet<>();
    for (T t : items) result.add(mapping.fun(t));
    return result;
  }

  public static <T, V> Set<V> map2SetNotNull(Collection<? extends T> items, Function<? super T, ? extends V> mapping) {
    Set<V> result = new HashSet<>();
    for (T t : items) { V v = mapping.fun(t); if (v != null) result.add(v); }
    return result;
  }

  public static <T> List<T> filter(Collection<? extends T> items, Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : items) if (condition.value(t)) result.add(t);
    return result;
  }

  public static <T> boolean exists(T [] array, Condition<? super T> condition) { return exists(Arrays.asList(array), condition); }
  public static <T> boolean exists(Iterable<? extends T> iterable, Condition<? super T> condition) { return or(iterable, condition); }
  public static <T> boolean all(Collection<? extends T> items, Condition<? super T> condition) { return and(items, condition); }

  public static <T> boolean and(Iterable<? extends T> iterable, Condition<? super T> condition) {
    for (T t : iterable) if (!condition.value(t)) return false;
    return true;
  }

  public static <T> boolean or(Iterable<? extends T> iterable, Condition<? super T> condition) {
    for (T t : iterable) if (condition.value(t)) return true;
    return false;
  }

  public static <T> List<T> reverse(List<? extends T> list) {
    List<T> result = new ArrayList<>(list);
    Collections.reverse(result);
    return result;
  }

  public static <T> List<T> emptyList() { return Collections.emptyList(); }
  public static <T> Set<T> notNullize(Set<T> set) { return set == null ? Collections.emptySet() : set; }
  public static <T> List<T> notNullize(List<T> list) { return list == null ? Collections.emptyList() : list; }

  public static <T> void addIfNotNull(Collection<? super T> result, T element) { if (element != null) result.add(element); }

  public static <T> Set<T> newConcurrentSet() { return ConcurrentHashMap.newKeySet(); }

  /** A concurrent map (its values are held strongly here; the host lets them be collected). */
  public static <K, V> ConcurrentMap<K, V> createConcurrentWeakValueMap() { return new ConcurrentHashMap<>(); }
}
