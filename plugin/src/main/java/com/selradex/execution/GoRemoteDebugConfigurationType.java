/*
 * Describes the "Go Remote" configuration kind and the settings of one such configuration: the
 * host and port of a Delve server that is already running, and what happens to that server when
 * the session stops. A new configuration starts at localhost:2345 and asks on disconnect until the
 * setters change these values.
 */
package com.selradex.execution;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunProfile;
import org.jetbrains.annotations.NotNull;

/**
 * "Go Remote": debugging through a Delve server that the user started (headless, API v2) on host:port.
 */
public final class GoRemoteDebugConfigurationType implements ConfigurationType {
  @Override
  public @NotNull String getDisplayName() {
    return "Go Remote";
  }

  public static final class DlvRemoteDebugConfiguration implements RunProfile {
    private final String myName;
    private String myHost = "localhost";
    private int myPort = 2345;
    /**
     * ASK by default, so the user chooses at stop time until another option is stored.
     */
    private DlvRemoteDebugDisconnectOption myDisconnectOption = DlvRemoteDebugDisconnectOption.ASK;
    public DlvRemoteDebugConfiguration(@NotNull String name) {
      myName = name;
    }

    @Override public @NotNull String getName() { return myName; }
    public @NotNull String getHost() { return myHost; }
    public void setHost(@NotNull String host) { myHost = host; }
    public int getPort() { return myPort; }
    public void setPort(int port) { myPort = port; }
    public @NotNull DlvRemoteDebugDisconnectOption getDisconnectOption() { return myDisconnectOption; }
    public void setDisconnectOption(@NotNull DlvRemoteDebugDisconnectOption option) { myDisconnectOption = option; }
  }
}
