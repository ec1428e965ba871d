package com.selradex.dlv;

/**
 * What stopping the session does to the debugged program.
 */
public enum DlvDisconnectOption {
  /** Breakpoints are cleared and the program runs on; Delve keeps serving. */
  LEAVE_RUNNING,
  /** Delve detaches and quits; a program it attached to runs on. */
  DETACH,
  /** Delve kills the program and quits. */
  KILL
}
