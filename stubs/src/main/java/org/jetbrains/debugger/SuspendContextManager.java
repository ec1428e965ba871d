// Stand-in for the host (IntelliJ Platform): suspends the debugged VM.
package org.jetbrains.debugger;

import org.jetbrains.concurrency.Promise;

public interface SuspendContextManager {
  Promise<?> suspend();
}
