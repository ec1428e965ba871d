package com.selradex.dlv;

import com.intellij.openapi.diagnostic.Logger;
import com.selradex.dlv.protocol.DlvRequest;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.debugger.SuspendContextManager;
import org.jetbrains.debugger.Vm;

/**
 * The Delve server a session is connected to.
 */
public final class DlvVm implements Vm {
  public static final Logger LOG = Logger.getInstance(DlvVm.class);

  private final DlvCommandProcessor myCommandProcessor;
  private final DlvDisconnectOption myDisconnectOption;

  DlvVm(@NotNull DlvCommandProcessor commandProcessor, @NotNull DlvDisconnectOption disconnectOption) {
    myCommandProcessor = commandProcessor;
    myDisconnectOption = disconnectOption;
  }

  public @NotNull DlvCommandProcessor getCommandProcessor() {
    return myCommandProcessor;
  }

  /** What stopping the session does by default: set by whoever started the session. */
  public @NotNull DlvDisconnectOption getDisconnectOption() {
    return myDisconnectOption;
  }

  /** Suspending halts the target; the pending command then answers with the stop. */
  @Override
  public @NotNull SuspendContextManager getSuspendContextManager() {
    return () -> myCommandProcessor.send(new DlvRequest.Command("halt"));
  }
}
