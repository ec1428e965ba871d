// Stand-in for the host (IntelliJ Platform): the streams of a process.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public interface ProcessOutputTypes {
  Key<Object> STDOUT = Key.create("stdout");
  Key<Object> STDERR = Key.create("stderr");
}
