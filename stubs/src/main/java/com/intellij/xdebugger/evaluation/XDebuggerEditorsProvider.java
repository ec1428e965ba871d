// Stand-in for the host (IntelliJ Platform): the editors of expressions (watches, conditions) of a debugger.
package com.intellij.xdebugger.evaluation;

import com.intellij.openapi.fileTypes.FileType;

public abstract class XDebuggerEditorsProvider {
  public abstract FileType getFileType();
}
