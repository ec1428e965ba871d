// Stand-in for the host (IntelliJ Platform): gives data by id.
package com.intellij.openapi.actionSystem;

@FunctionalInterface
public interface DataContext {
  Object getData(String dataId);
}
