// Stand-in for the host (IntelliJ Platform): null and cast helpers.
package com.intellij.util;

import java.util.function.Function;

public final class ObjectUtils {
  public static <T> T tryCast(Object obj, Class<T> clazz) { return clazz.isInstance(obj) ? clazz.cast(obj) : null; }
  public static <T> T notNull(T value, T defaultValue) { return value == null ? defaultValue : value; }
  public static <T> T chooseNotNull(T first, T second) { return first != null ? first : second; }
  public static <T, R> R doIfCast(Object obj, Class<T> clazz, Function<? super T, ? extends R> fn) { return clazz.isInstance(obj) ? fn.apply(clazz.cast(obj)) : null; }
  public static <T, R> R doIfNotNull(T obj, Function<? super T, ? extends R> fn) { return obj == null ? null : fn.apply(obj); }
}
