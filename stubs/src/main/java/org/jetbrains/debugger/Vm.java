// Stand-in for the host (IntelliJ Platform): the debugged virtual machine behind a connection.
package org.jetbrains.debugger;

import org.jetbrains.annotations.NotNull;

public interface Vm {
  @NotNull SuspendContextManager getSuspendContextManager();

  @NotNull AttachStateManager getAttachStateManager();
}
