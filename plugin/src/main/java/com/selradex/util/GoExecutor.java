/*
 * Builds a command line for a Go tool from the project's SDK and the options collected by chained
 * calls, then runs it as an OS process inside a background task. The builder methods only store
 * state. createTask resolves the command line when the task is made, and execute runs the process
 * later on the task's thread. A static map shared by every instance links a command key to its
 * running process, so a new run with that key stops the older one. The caller gets the outcome
 * only through the callback, as a status with an optional message.
 */
package com.selradex.util;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs a Go tool (by default the SDK's go binary) as a real process with GOROOT set to the project SDK.
 */
public final class GoExecutor {
  /**
   * Sole output channel here: notifications and dumped process output both go to this logger.
   */
  private static final Logger LOG = Logger.getInstance(GoExecutor.class);
  /** The process last started for each command key; a newer run with the same key stops it. */
  private static final Map<String, ProcessHandler> RUNNING = new ConcurrentHashMap<>();

  @NotNull private final Project myProject;
  @Nullable private final Module myModule;
  /**
   * When null, createCommandLine falls back to the go executable under the SDK home directory.
   */
  @Nullable private String myExePath;
  @Nullable private String myWorkDirectory;
  /**
   * Used as the task title and as the prefix of every logged line, e.g. "go finished".
   */
  @NotNull private String myPresentableName = "go";
  /**
   * Grows with each withParameters call in call order and is never cleared, so a second call
   * appends rather than replaces.
   */
  private final List<String> myParameters = new ArrayList<>();
  /**
   * Applied after GOROOT, so a GOROOT entry here overrides the SDK home path; a repeated key keeps
   * the last value put.
   */
  private final Map<String, String> myExtraEnvironment = new LinkedHashMap<>();
  private final List<ProcessListener> myListeners = new ArrayList<>();
  /**
   * Defaults: success stays silent, errors are logged.
   */
  private boolean myShowNotificationsOnSuccess;
  private boolean myShowNotificationsOnError = true;

  private GoExecutor(@NotNull Project project, @Nullable Module module) {
    myProject = project;
    myModule = module;
  }

  @NotNull
  public static GoExecutor in(@NotNull Project project, @Nullable Module module) {
    return new GoExecutor(project, module);
  }

  /** Processes run on plain pipes here, never on a PTY. */
  @NotNull
  public GoExecutor disablePty() {
    return this;
  }

  @NotNull
  public GoExecutor withExePath(@Nullable String exePath) {
    myExePath = exePath;
    return this;
  }

  @NotNull
  public GoExecutor withWorkDirectory(@Nullable String workDirectory) {
    myWorkDirectory = workDirectory;
    return this;
  }

  @NotNull
  public GoExecutor withPresentableName(@NotNull String presentableName) {
    myPresentableName = presentableName;
    return this;
  }

  @NotNull
  public GoExecutor withParameters(@NotNull String... parameters) {
    myParameters.addAll(Arrays.asList(parameters));
    return this;
  }

  @NotNull
  public GoExecutor withProcessListener(@NotNull ProcessListener listener) {
    myListeners.add(listener);
    return this;
  }

  @NotNull
  public GoExecutor withExtraEnvironment(@NotNull Map<String, String> environment) {
    myExtraEnvironment.putAll(environment);
    return this;
  }

  @NotNull
  public GoExecutor showNotifications(boolean onSuccess, boolean onError) {
    myShowNotificationsOnSuccess = onSuccess;
    myShowNotificationsOnError = onError;
    return this;
  }

  /**
   * A task whose run starts the process, waits for it (stopping it when either indicator is cancelled) and then hands
   * the result to the callback; null when there is no executable to run.
   */
  @Nullable
  public Task.Backgroundable createTask(boolean canBeCancelled, boolean showOutputOnError, @Nullable GoHistoryProcessListener historyListener,
                                        @Nullable String commandKey, @Nullable ProgressIndicator parentIndicator,
                                        @NotNull Consumer<ExecutionResult> callback) {
    // The command line is resolved on the caller's thread, before queuing; when no executable can
    // be found, no task is created at all.
    GeneralCommandLine commandLine = createCommandLine();
    if (commandLine == null) return null;
    return new Task.Backgroundable(myProject, myPresentableName, canBeCancelled) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        // execute blocks this background thread until the process ends, so the callback runs on
        // the same thread after termination.
        callback.accept(execute(commandLine, indicator, parentIndicator, showOutputOnError, historyListener, commandKey));
      }
    };
  }

  @Nullable
  private GeneralCommandLine createCommandLine() {
    GoSdk sdk = GoSdkService.getInstance(myProject).getSdk(myModule);
    VirtualFile home = sdk.getHomeDir();
    String exePath = myExePath;
    if (exePath == null) {
      VirtualFile go = GoSdkUtil.getGoExecutable(home);
      if (go == null) return null;
      exePath = go.getPath();
    }
    // Parameters keep the order in which they were added.
    GeneralCommandLine commandLine = new GeneralCommandLine(exePath).withParameters(myParameters).withWorkDirectory(myWorkDirectory);
    if (home != null) commandLine.withEnvironment("GOROOT", home.getPath());
    // Extra environment goes last so it wins over GOROOT.
    return commandLine.withEnvironment(myExtraEnvironment);
  }

  @NotNull
  private ExecutionResult execute(@NotNull GeneralCommandLine commandLine, @NotNull ProgressIndicator indicator,
                                  @Nullable ProgressIndicator parentIndicator, boolean showOutputOnError,
                                  @Nullable GoHistoryProcessListener historyListener, @Nullable String commandKey) {
    ProcessHandler handler;
    try {
      // Creating the handler launches the process; a launch failure becomes an ERROR result
      // carrying the exception message, and nothing is registered under the key.
      handler = new OSProcessHandler(commandLine);
    }
    catch (ExecutionException e) {
      notify(true, myPresentableName + " failed to start: " + e.getMessage());
      return new ExecutionResult(ExecutionResult.Status.ERROR, e.getMessage());
    }
    // Listeners are attached before startNotify, which begins reading output, so they see the
    // whole output.
    myListeners.forEach(handler::addProcessListener);
    if (historyListener != null) handler.addProcessListener(historyListener);
    // put returns the handler stored earlier under the same key. E.g. two runs keyed "k": the
    // second put returns the first handler, which is then destroyed.
    ProcessHandler previous = commandKey != null ? RUNNING.put(commandKey, handler) : null;
    if (previous != null) previous.destroyProcess();
    boolean cancelled = false;
    try {
      handler.startNotify();
      // Polls every 20 ms; cancelling either the task's indicator or the parent's stops the
      // process, and the flag keeps destroyProcess to a single call.
      while (!handler.waitFor(20)) {
        if (!cancelled && (indicator.isCanceled() || parentIndicator != null && parentIndicator.isCanceled())) {
          cancelled = true;
          handler.destroyProcess();
        }
      }
    }
    finally {
      // Two-argument remove drops the entry only if it still maps to this handler, so a newer run
      // that replaced it keeps its entry.
      if (commandKey != null) RUNNING.remove(commandKey, handler);
    }
    Integer exitCode = handler.getExitCode();
    // Cancellation takes precedence over the exit code and sends no notification.
    if (cancelled) return new ExecutionResult(ExecutionResult.Status.CANCELLED, null);
    // A missing exit code counts as a failure.
    boolean succeeded = exitCode != null && exitCode == 0;
    // Output is dumped only with a history listener and when it reports errors, which by default
    // includes a zero exit that wrote to stderr.
    if (showOutputOnError && historyListener != null && historyListener.hasErrorsToOutput(succeeded)) {
      LOG.warn(myPresentableName + " output:\n" + StringUtil.join(historyListener.getStdout(), "") + StringUtil.join(historyListener.getStderr(), ""));
    }
    // E.g. exit code 2 logs "go exited with code 2" when error notifications are on.
    notify(!succeeded, myPresentableName + (succeeded ? " finished" : " exited with code " + exitCode));
    // The tool's own stderr tells why it failed, so no message is made up for a non-zero exit.
    return new ExecutionResult(succeeded ? ExecutionResult.Status.SUCCEEDED : ExecutionResult.Status.EXIT_CODE, null);
  }

  private void notify(boolean error, @NotNull String text) {
    // The flag is chosen by outcome; both outcomes log at info level.
    if (error ? myShowNotificationsOnError : myShowNotificationsOnSuccess) LOG.info(text);
  }

  public static final class ExecutionResult {
    @NotNull public final Status status;
    /** Why the process couldn't run; null when it ran. */
    @Nullable public final String message;

    public ExecutionResult(@NotNull Status status, @Nullable String message) {
      this.status = status;
      this.message = message;
    }

    /**
     * SUCCEEDED means exit code 0; CANCELLED means an indicator was cancelled; EXIT_CODE means a
     * non-zero or unknown code; ERROR means the process never started.
     */
    public enum Status {
      SUCCEEDED, CANCELLED, EXIT_CODE, ERROR
    }
  }
}
