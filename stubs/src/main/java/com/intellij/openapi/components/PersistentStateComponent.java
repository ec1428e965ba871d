// Stand-in for the host (IntelliJ Platform): a component whose state the host loads when it is made and saves on flush and close.
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
  T getState();
  void loadState(T state);
  default void noStateLoaded() { }
}
