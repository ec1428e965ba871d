/*
 * Models one stop of the debugged program for the debugger UI. create loads the stopped
 * goroutine's frames before the context is built, so the active stack is complete from the start.
 * computeExecutionStacks lists goroutines with a single request and makes a lazy stack for each
 * one, reusing the active stack for the stopped goroutine. A lazy stack asks the process for its
 * frames the first time they are needed and then keeps them.
 */
package com.selradex.dlv;

import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import com.selradex.i18n.GoBundle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

import java.util.ArrayList;
import java.util.List;

/**
 * A stop of the program: the stopped goroutine's stack is active; every goroutine is a stack.
 */
final class DlvSuspendContext extends XSuspendContext {
  private final DlvDebugProcess myProcess;
  private final DlvExecutionStack myActiveStack;

  private DlvSuspendContext(@NotNull DlvDebugProcess process, long goroutineId, @NotNull List<XStackFrame> frames) {
    myProcess = process;
    myActiveStack = new DlvExecutionStack(process, goroutineId, frames);
  }

  /** Loads the stopped goroutine's frames (the current thread's when no goroutine runs on it). */
  static @NotNull Promise<DlvSuspendContext> create(@NotNull DlvDebugProcess process, @NotNull DlvApi.DebuggerState state) {
    // With no current goroutine the id becomes -1, and that value is passed to getStacktrace
    // unchanged.
    long goroutineId = state.currentGoroutine != null ? state.currentGoroutine.id : -1;
    return process.getStacktrace(goroutineId).then(frames -> new DlvSuspendContext(process, goroutineId, frames));
  }

  @Override
  public @NotNull XExecutionStack getActiveExecutionStack() {
    return myActiveStack;
  }

  @Override
  public void computeExecutionStacks(@NotNull XExecutionStackContainer container) {
    // One ListGoroutines request is sent, with arguments 0 and DEFAULT_GOROUTINE_PACK_SIZE. The
    // stacks follow the reply's order and are marked as the last batch.
    myProcess.send(new DlvRequest.ListGoroutines(0, DlvDebugProcess.DEFAULT_GOROUTINE_PACK_SIZE)).onSuccess(pack -> {
      List<XExecutionStack> stacks = new ArrayList<>();
      for (DlvApi.Goroutine goroutine : pack.Goroutines) {
        // Reusing the active stack keeps its preloaded frames instead of making a second, unloaded
        // stack for the same goroutine.
        stacks.add(goroutine.id == myActiveStack.myGoroutineId ? myActiveStack : new DlvExecutionStack(myProcess, goroutine.id, null));
      }
      container.addExecutionStack(stacks, true);
    }).onError(t -> container.errorOccurred(String.valueOf(t.getMessage())));
  }

  static final class DlvExecutionStack extends XExecutionStack {
    private final DlvDebugProcess myProcess;
    private final long myGoroutineId;
    /**
     * Null until frames are loaded. It is written from a promise callback and read by getTopFrame,
     * so volatile makes the loaded list visible across threads.
     */
    private volatile List<XStackFrame> myFrames;

    DlvExecutionStack(@NotNull DlvDebugProcess process, long goroutineId, @Nullable List<XStackFrame> frames) {
      super(GoBundle.message("go.debugger.goroutine") + " " + goroutineId);
      myProcess = process;
      myGoroutineId = goroutineId;
      myFrames = frames;
    }

    @Override
    public @Nullable XStackFrame getTopFrame() {
      List<XStackFrame> frames = myFrames;
      // A stack that isn't loaded yet reports no top frame, and this does not start a load.
      return frames != null && !frames.isEmpty() ? frames.get(0) : null;
    }

    @Override
    public void computeStackFrames(int firstFrameIndex, @NotNull XStackFrameContainer container) {
      if (myFrames != null) {
        // firstFrameIndex is clamped to the list size, so an index past the end gives an empty
        // list. For example, index 5 with 3 frames gives subList(3, 3).
        container.addStackFrames(myFrames.subList(Math.min(firstFrameIndex, myFrames.size()), myFrames.size()), true);
        return;
      }
      // Once the frames are stored, the recursive call takes the cached branch. On error nothing
      // is stored, so a later call asks again.
      myProcess.getStacktrace(myGoroutineId).onSuccess(frames -> {
        myFrames = frames;
        computeStackFrames(firstFrameIndex, container);
      }).onError(t -> container.errorOccurred(String.valueOf(t.getMessage())));
    }
  }
}
