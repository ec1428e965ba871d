package com.selradex.dlv;

import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;

/**
 * The editors of Go expressions (watches, breakpoint conditions): plain text.
 */
public class DlvEditorsProvider extends XDebuggerEditorsProvider {
}
