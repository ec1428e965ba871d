/*
 * Gives the debugger's expression editors, such as watches and breakpoint conditions, the Go file
 * type, so their text is edited as Go code.
 */
package com.selradex.dlv;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.selradex.GoFileType;
import org.jetbrains.annotations.NotNull;

/**
 * The editors of Go expressions (watches, breakpoint conditions).
 */
public class DlvEditorsProvider extends XDebuggerEditorsProvider {
  @Override
  public @NotNull FileType getFileType() {
    return GoFileType.INSTANCE;
  }
}
