// Stand-in for the host (IntelliJ Platform): suspends the debugged VM.
package org.jetbrains.debugger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

public interface SuspendContextManager {
  @NotNull Promise<?> suspend();
}
