// Stand-in for the host (IntelliJ Platform): the editors of expressions (watches, conditions) of a debugger.
package com.intellij.xdebugger.evaluation;

public abstract class XDebuggerEditorsProvider {
}
