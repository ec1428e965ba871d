package com.selradex.dlv;

import com.intellij.util.io.socketConnection.ConnectionStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.debugger.connection.RemoteVmConnection;

import java.io.IOException;
import java.net.Socket;

/**
 * The connection to a headless Delve server (API v2) on a TCP address.
 */
public final class DlvRemoteVmConnection extends RemoteVmConnection<DlvVm> {
  private final DlvDisconnectOption myDisconnectOption;

  public DlvRemoteVmConnection(@NotNull DlvDisconnectOption disconnectOption) {
    myDisconnectOption = disconnectOption;
  }

  @Override
  protected @NotNull DlvVm createVm(@NotNull Socket socket) throws IOException {
    // Delve closing the socket while connected is an unexpected disconnect; a detach sets DETACHED first.
    return new DlvVm(new DlvCommandProcessor(socket, () -> {
      if (getState().getStatus() == ConnectionStatus.CONNECTED) setState(ConnectionStatus.DISCONNECTED, null);
    }), myDisconnectOption);
  }
}
