/*
 * Represents one frame of a goroutine's stack for the debugger UI. Its source position comes from
 * the Delve location through the process's file lookup. Its children are the location's variables,
 * each wrapped as a DlvXValue. Its evaluator sends Eval requests scoped to the same frame index
 * and goroutine. Every child and every evaluated value carries this frame, its index and the
 * goroutine id, so later loads of their contents read from the same scope.
 */
package com.selradex.dlv;

import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.impl.XSourcePositionImpl;
import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A frame of a goroutine's stack: its position, its arguments and locals, and evaluation in its scope.
 */
public class DlvStackFrame extends XStackFrame {
  private final DlvDebugProcess myProcess;
  private final DlvApi.Location myLocation;
  private final long myGoroutineId;
  private final int myFrameId;
  private final DlvApi.Variable[] myReturnValues;
  private final boolean myShowReturnValues;

  public DlvStackFrame(@NotNull DlvDebugProcess process, @NotNull DlvApi.Location location, long goroutineId, int frameId,
                       DlvApi.Variable @Nullable [] returnValues, boolean showReturnValues) {
    myProcess = process;
    myLocation = location;
    myGoroutineId = goroutineId;
    myFrameId = frameId;
    myReturnValues = returnValues;
    myShowReturnValues = showReturnValues;
  }

  public @NotNull DlvApi.Location getLocation() {
    return myLocation;
  }

  public long getGoroutineId() {
    return myGoroutineId;
  }

  @Override
  public @Nullable XSourcePosition getSourcePosition() {
    return XSourcePositionImpl.create(myProcess.findFile(myLocation), myLocation.line - 1);
  }

  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    XValueChildrenList list = new XValueChildrenList();
    // Return values come first, and only when showing them was requested and some were given. The
    // arguments and locals arrays are read without a null check.
    if (myShowReturnValues && myReturnValues != null) addAll(list, myReturnValues);
    addAll(list, myLocation.arguments);
    addAll(list, myLocation.locals);
    // Passing true marks the list as the last one, so the node stops waiting for more children.
    node.addChildren(list, true);
  }

  private void addAll(@NotNull XValueChildrenList list, DlvApi.Variable @NotNull [] variables) {
    for (DlvApi.Variable variable : variables) list.add(variable.name, new DlvXValue(myProcess, variable, this, myFrameId, myGoroutineId));
  }

  @Override
  public @NotNull XDebuggerEvaluator getEvaluator() {
    return new XDebuggerEvaluator() {
      @Override
      public void evaluate(@NotNull String expression, @NotNull XEvaluationCallback callback, @Nullable XSourcePosition position) {
        // The position argument is ignored, so evaluation runs in this frame's scope. A failure
        // reports the exception's message, or "null" when it has none.
        myProcess.send(new DlvRequest.Eval(expression, myFrameId, myGoroutineId))
          .onSuccess(v -> callback.evaluated(new DlvXValue(myProcess, v, DlvStackFrame.this, myFrameId, myGoroutineId)))
          .onError(t -> callback.errorOccurred(String.valueOf(t.getMessage())));
      }
    };
  }
}
