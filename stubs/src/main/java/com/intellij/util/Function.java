// Stand-in for the host (IntelliJ Platform): a function.
package com.intellij.util;

@FunctionalInterface
public interface Function<Param, Result> {
  Result fun(Param param);
}
