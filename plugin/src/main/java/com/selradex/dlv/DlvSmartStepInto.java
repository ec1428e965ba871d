package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

import static org.jetbrains.concurrency.Promises.resolvedPromise;

/**
 * Steps into one call of the stopped line. Delve steps into the line's calls in the order they run; each call of
 * another function is stepped out of again. The session sees only the stop where this ends: in the chosen function,
 * or wherever the line was left without entering it.
 */
final class DlvSmartStepInto {
  private final DlvDebugProcess myProcess;

  DlvSmartStepInto(@NotNull DlvDebugProcess process) {
    myProcess = process;
  }

  /** Steps into the function named {@code name}, without its package or receiver. */
  void stepInto(@NotNull String name) {
    myProcess.complexCommandIsInProcess.set(true);
    myProcess.send(new DlvRequest.State())
      .thenAsync(state -> step(functionName(state), "." + name))
      .onProcessed(state -> {
        myProcess.complexCommandIsInProcess.set(false);
        if (state != null) myProcess.consumeDebuggerState(state);
      })
      .onError(t -> myProcess.consumeStateWithError(String.valueOf(t.getMessage())));
  }

  private @NotNull Promise<DlvApi.DebuggerState> step(@Nullable String caller, @NotNull String suffix) {
    return myProcess.send(new DlvRequest.Command("step")).thenAsync(state -> {
      String function = functionName(state);
      if (state.exited || caller == null || function == null || function.equals(caller) || function.endsWith(suffix)) {
        return resolvedPromise(state);
      }
      // Another call was entered, unless the line's function returned: then its caller is no longer below.
      return myProcess.send(new DlvRequest.Stacktrace(state.currentThread.goroutineID)).thenAsync(frames -> {
        DlvApi.Function below = frames.size() > 1 ? frames.get(1).function : null;
        if (below == null || !caller.equals(below.name)) return resolvedPromise(state);
        return myProcess.send(new DlvRequest.Command("stepOut"))
          .thenAsync(s -> !s.exited && caller.equals(functionName(s))
                          ? step(caller, suffix) : resolvedPromise(s));
      });
    });
  }

  private static @Nullable String functionName(@NotNull DlvApi.DebuggerState state) {
    return state.currentThread != null && state.currentThread.function != null ? state.currentThread.function.name : null;
  }
}
