// Stand-in for the host (IntelliJ Platform): the console of a run.
package com.intellij.execution.ui;

public interface ExecutionConsole {
}
