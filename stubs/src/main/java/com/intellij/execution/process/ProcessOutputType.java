// Stand-in for the host (IntelliJ Platform): the stream a process printed on.
package com.intellij.execution.process;

import org.jetbrains.annotations.NotNull;

public class ProcessOutputType extends com.intellij.openapi.util.Key<Object> {
  public ProcessOutputType(@NotNull String name) { super(name); }

  public static boolean isStdout(@NotNull com.intellij.openapi.util.Key<?> key) { return key == ProcessOutputTypes.STDOUT; }
  public static boolean isStderr(@NotNull com.intellij.openapi.util.Key<?> key) { return key == ProcessOutputTypes.STDERR; }
}
