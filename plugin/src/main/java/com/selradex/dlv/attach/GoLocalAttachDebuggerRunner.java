/*
 * Runs a Go debug session that attaches Delve to an existing local process by pid instead of
 * launching one. It accepts only AttachProfile, hands Delve "attach" and the pid as its target,
 * and detaches on disconnect so the process keeps running. When the process starts, its handler is
 * tagged with the pid, which lets isAttachedToLocalProcess recognize such a session later from its
 * execution result.
 */
package com.selradex.dlv.attach;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.util.Key;
import com.selradex.dlv.DlvDebugRunner;
import com.selradex.dlv.DlvDisconnectOption;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Debugs a running local process: Delve attaches to it, and stopping the session detaches and leaves it running.
 */
public class GoLocalAttachDebuggerRunner extends DlvDebugRunner {
  /**
   * Set on a process handler only by processStarted, so its presence marks an attach session.
   */
  private static final Key<Integer> ATTACHED_PID = Key.create("go.debugger.attached.pid");

  /** The process to attach to. */
  public record AttachProfile(int pid) implements RunProfile {
    @Override
    public @NotNull String getName() {
      return "Attach to " + pid;
    }
  }

  /**
   * A missing result or a missing process handler both read as not attached.
   */
  public static boolean isAttachedToLocalProcess(@Nullable ExecutionResult result) {
    return result != null && result.getProcessHandler() != null && result.getProcessHandler().getUserData(ATTACHED_PID) != null;
  }

  @Override
  public @NotNull String getRunnerId() {
    return "GoLocalAttachDebuggerRunner";
  }

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    return profile instanceof AttachProfile;
  }

  @Override
  protected @NotNull List<String> getDelveTarget(@NotNull ExecutionEnvironment env) {
    // The cast holds because canRun admits only AttachProfile.
    return List.of("attach", String.valueOf(((AttachProfile)env.getRunProfile()).pid()));
  }

  @Override
  protected @NotNull DlvDisconnectOption getDisconnectOption() {
    return DlvDisconnectOption.DETACH;
  }

  @Override
  protected void processStarted(@NotNull ExecutionEnvironment env, @NotNull OSProcessHandler handler) {
    handler.putUserData(ATTACHED_PID, ((AttachProfile)env.getRunProfile()).pid());
  }
}
