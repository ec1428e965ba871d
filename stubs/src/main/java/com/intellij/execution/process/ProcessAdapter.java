// Stand-in for the host (IntelliJ Platform): a process listener with nothing to do by default.
package com.intellij.execution.process;

public abstract class ProcessAdapter implements ProcessListener {
}
