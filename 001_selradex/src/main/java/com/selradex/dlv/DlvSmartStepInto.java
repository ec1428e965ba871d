package com.selradex.dlv;

import org.jetbrains.annotations.NotNull;

/**
 * A smart step into of a process: none is offered (see {@link DlvSmartStepIntoHandler}).
 */
final class DlvSmartStepInto {
  DlvSmartStepInto(@NotNull DlvDebugProcess process) {
  }
}
