// Stand-in for the host (IntelliJ Platform): a connection status with its message (the status text when none is given).
package com.intellij.util.io.socketConnection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectionState {
  private final ConnectionStatus myStatus;
  private final String myMessage;

  public ConnectionState(@NotNull ConnectionStatus status, @Nullable String message) {
    myStatus = status;
    myMessage = message != null ? message : status.getStatusText();
  }

  public @NotNull ConnectionStatus getStatus() { return myStatus; }
  public @NotNull String getMessage() { return myMessage; }
}
