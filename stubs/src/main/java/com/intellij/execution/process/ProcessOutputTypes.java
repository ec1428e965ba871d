// Stand-in for the host (IntelliJ Platform): the streams of a process, plus the handler's own (system) messages.
package com.intellij.execution.process;

public interface ProcessOutputTypes {
  ProcessOutputType SYSTEM = new ProcessOutputType("system");
  ProcessOutputType STDOUT = new ProcessOutputType("stdout");
  ProcessOutputType STDERR = new ProcessOutputType("stderr");
}
