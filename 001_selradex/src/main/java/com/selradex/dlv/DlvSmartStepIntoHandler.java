package com.selradex.dlv;

import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import org.jetbrains.annotations.NotNull;

/**
 * Smart step into offers no calls to choose from, so stepping into takes the line's first call.
 */
public class DlvSmartStepIntoHandler extends XSmartStepIntoHandler<Object> {
  public DlvSmartStepIntoHandler(@NotNull XDebugSession session) {
  }
}
