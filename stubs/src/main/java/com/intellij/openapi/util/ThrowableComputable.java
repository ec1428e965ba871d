// Stand-in for the host (IntelliJ Platform): a computation returning a value that may throw.
package com.intellij.openapi.util;

@FunctionalInterface
public interface ThrowableComputable<T, E extends Throwable> {
  T compute() throws E;
}
