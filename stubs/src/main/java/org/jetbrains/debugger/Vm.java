// Stand-in for the host (IntelliJ Platform): the debugged virtual machine behind a connection.
package org.jetbrains.debugger;

public interface Vm {
  SuspendContextManager getSuspendContextManager();
}
