// Stand-in for the host (IntelliJ Platform): array helpers.
package com.intellij.util;

import java.util.Arrays;
import java.util.function.BiPredicate;

public final class ArrayUtil {
  public static <T> T[] prepend(T element, T[] array) {
    T[] result = Arrays.copyOf(array, array.length + 1);
    System.arraycopy(array, 0, result, 1, array.length);
    result[0] = element;
    return result;
  }

  public static <T> int indexOf(T[] array, T element, BiPredicate<? super T, ? super T> equality) {
    for (int i = 0; i < array.length; i++) if (equality.test(array[i], element)) return i;
    return -1;
  }

  public static <T> void swap(T[] array, int i, int j) { T t = array[i]; array[i] = array[j]; array[j] = t; }
}
