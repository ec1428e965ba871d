package com.selradex.dlv;

import org.jetbrains.annotations.NotNull;

/**
 * Steps into a call chosen on the current line: Delve steps into the line's first call.
 */
final class DlvSmartStepInto {
  private final DlvDebugProcess myProcess;

  DlvSmartStepInto(@NotNull DlvDebugProcess process) {
    myProcess = process;
  }

  void stepInto() {
    myProcess.startStepInto(null);
  }
}
