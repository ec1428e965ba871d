// Stand-in for the host (IntelliJ Platform): a suspension of a VM.
package org.jetbrains.debugger;

public interface SuspendContext {
  Vm getVm();
}
