// Stand-in for the host (IntelliJ Platform): flags that tests set to change the code's behaviour in unit-test mode.
package com.intellij.testFramework;

import com.intellij.openapi.util.Key;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TestModeFlags {
  private static final Map<Key<?>, Object> FLAGS = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public static <T> T get(Key<T> key) { return (T)FLAGS.get(key); }

}
