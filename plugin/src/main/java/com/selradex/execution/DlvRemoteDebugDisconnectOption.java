package com.selradex.execution;

/**
 * What stopping a remote debug session does to the Delve server: ask each time, stop it, or leave it running.
 */
public enum DlvRemoteDebugDisconnectOption {
  ASK, STOP, LEAVE
}
