// Stand-in for the host (IntelliJ Platform): detaches from the debugged VM and closes its channel.
package org.jetbrains.debugger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

public interface AttachStateManager {
  @NotNull Promise<?> detach();
}
