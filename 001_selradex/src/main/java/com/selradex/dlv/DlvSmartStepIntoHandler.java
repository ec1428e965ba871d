package com.selradex.dlv;

import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import com.intellij.xdebugger.stepping.XSmartStepIntoVariant;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Smart step into: no variants are offered, so the platform steps into the line's first call.
 */
public class DlvSmartStepIntoHandler extends XSmartStepIntoHandler<XSmartStepIntoVariant> {
  private final XDebugSession mySession;

  public DlvSmartStepIntoHandler(@NotNull XDebugSession session) {
    mySession = session;
  }

  @Override
  public @NotNull List<XSmartStepIntoVariant> computeSmartStepVariants(@NotNull XSourcePosition position) {
    return List.of();
  }

  @Override
  public void startStepInto(@NotNull XSmartStepIntoVariant variant) {
    ((DlvDebugProcess)mySession.getDebugProcess()).getSmartStepInto().stepInto();
  }
}
