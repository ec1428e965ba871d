package com.selradex.dlv.replay;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.selradex.dlv.DlvDebugRunner;
import com.selradex.execution.GoRunConfigurationBase;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the program with Mozilla rr through Delve's rr backend; the session starts recording and can replay
 * (rewind) once the recording is stopped.
 */
public class DlvRecordAndReplayRunner extends DlvDebugRunner {
  public static final String EXECUTOR_ID = "GoRecordAndReplay";

  @Override
  public @NotNull String getRunnerId() {
    return "DlvRecordAndReplayRunner";
  }

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    return EXECUTOR_ID.equals(executorId) && profile instanceof GoRunConfigurationBase;
  }

  @Override
  protected @NotNull List<String> getDelveTarget(@NotNull ExecutionEnvironment env) throws ExecutionException {
    List<String> target = new ArrayList<>(List.of("--backend=rr"));
    target.addAll(super.getDelveTarget(env));
    return target;
  }
}
