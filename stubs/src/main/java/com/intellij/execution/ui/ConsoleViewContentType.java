// Stand-in for the host (IntelliJ Platform): the kinds of console text.
package com.intellij.execution.ui;

public enum ConsoleViewContentType { NORMAL_OUTPUT, ERROR_OUTPUT, LOG_ERROR_OUTPUT }
