// Stand-in for the host (IntelliJ Platform): a component whose state the host loads after creation and saves on flush/close.
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
  T getState();

  void loadState(T state);

  default void noStateLoaded() { }

  default void initializeComponent() { }
}
