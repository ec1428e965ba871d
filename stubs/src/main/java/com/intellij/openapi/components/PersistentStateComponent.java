// Stand-in for the host (IntelliJ Platform): a component whose state the host loads after creation and saves on flush/close.
package com.intellij.openapi.components;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PersistentStateComponent<T> {
  @Nullable T getState();

  void loadState(@NotNull T state);

  default void noStateLoaded() { }

  default void initializeComponent() { }
}
