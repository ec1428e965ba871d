// Stand-in for the host (IntelliJ Platform): user data kept in a concurrent map.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserDataHolderBase implements UserDataHolder {
  private final Map<Key<?>, Object> myUserData = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  @Override public <T> @Nullable T getUserData(@NotNull Key<T> key) { return (T)myUserData.get(key); }

  @Override public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    if (value == null) myUserData.remove(key); else myUserData.put(key, value);
  }

  public <T> @NotNull T putUserDataIfAbsent(@NotNull Key<T> key, @NotNull T value) {
    @SuppressWarnings("unchecked") T old = (T)myUserData.putIfAbsent(key, value);
    return old != null ? old : value;
  }
}
