// Stand-in for the host (IntelliJ Platform): gives data by id.
package com.intellij.openapi.actionSystem;

@FunctionalInterface
public interface DataContext {
  DataContext EMPTY_CONTEXT = dataId -> null;

  Object getData(String dataId);

  default <T> T getData(DataKey<T> key) { return key.getData(this); }
}
