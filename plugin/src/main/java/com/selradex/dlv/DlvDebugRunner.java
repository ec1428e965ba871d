/*
 * Routes debug runs through Delve. A local run picks a free loopback port, builds a debug binary,
 * starts "dlv exec" on it listening on that port with a console attached, and opens a session
 * whose process connects there. A remote run skips all of that and only maps its disconnect
 * option. Subclasses can change the Delve arguments and the disconnect option, and can see the
 * started process, through the protected hooks. Failures while getting a port, making the
 * temporary directory or building are raised as ExecutionException.
 */
package com.selradex.dlv;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.selradex.execution.DlvRemoteDebugDisconnectOption;
import com.selradex.execution.GoRemoteDebugConfigurationType.DlvRemoteDebugConfiguration;
import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.GoRunUtil;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Debugs a Go run configuration: builds the package with optimisations off, starts Delve headless on a loopback
 * port (API v2) and opens a debug session on it. A remote debug configuration opens the session on its address,
 * with no process of its own.
 */
public class DlvDebugRunner implements ProgramRunner<Object> {
  @Override
  public @NotNull String getRunnerId() {
    return "DlvDebugRunner";
  }

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    // Only the Debug executor is handled, and only for Go run configurations and remote Delve
    // configurations.
    return DefaultDebugExecutor.EXECUTOR_ID.equals(executorId)
           && (profile instanceof GoRunConfigurationBase || profile instanceof DlvRemoteDebugConfiguration);
  }

  @Override
  public void execute(@NotNull ExecutionEnvironment env) throws ExecutionException {
    if (env.getRunProfile() instanceof DlvRemoteDebugConfiguration config) {
      // Delve serves on: stopping leaves it running, stops it, or asks (starting from leave).
      DlvDisconnectOption option = config.getDisconnectOption() == DlvRemoteDebugDisconnectOption.STOP ? DlvDisconnectOption.DETACH
                                                                                                       : DlvDisconnectOption.LEAVE_RUNNING;
      // No execution result is passed, so the session has no process or console of its own; the
      // debug process is told so by its last argument.
      startSession(env, null, new InetSocketAddress(config.getHost(), config.getPort()), option);
      return;
    }
    InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress().getHostAddress(), freePort());
    GeneralCommandLine commandLine = new GeneralCommandLine(delvePath(env))
      .withParameters("--listen=" + address.getHostString() + ":" + address.getPort(), "--headless=true", "--api-version=2")
      .withParameters(getDelveTarget(env));
    // The working directory and environment come from the configuration, so the program runs where
    // it would in a normal run.
    if (env.getRunProfile() instanceof GoRunConfigurationBase<?> config) {
      commandLine.withWorkDirectory(config.getDirectory()).withEnvironment(config.getCustomEnvironment());
    }
    OSProcessHandler handler = new OSProcessHandler(commandLine);
    // The hook runs before the console attaches and before the session starts.
    processStarted(env, handler);
    ConsoleView console = new ConsoleViewImpl();
    console.attachToProcess(handler);
    // A local session uses getDisconnectOption, which is KILL unless a subclass changes it.
    startSession(env, new DefaultExecutionResult(console, handler), address, getDisconnectOption());
  }

  /** What Delve runs: "exec" of the package built for debugging, then the program's parameters. */
  protected @NotNull List<String> getDelveTarget(@NotNull ExecutionEnvironment env) throws ExecutionException {
    GoRunConfigurationBase<?> config = (GoRunConfigurationBase<?>)env.getRunProfile();
    // Delve runs the program given after "exec". Everything after "--" is passed on to the
    // program, not read by Delve.
    List<String> target = new ArrayList<>(List.of("exec", build(env, config), "--"));
    target.addAll(GoRunUtil.parseParams(config.getParams()));
    return target;
  }

  protected @NotNull DlvDisconnectOption getDisconnectOption() {
    return DlvDisconnectOption.KILL;
  }

  protected void processStarted(@NotNull ExecutionEnvironment env, @NotNull OSProcessHandler handler) {
  }

  /** Builds the package with optimisations and inlining off, so that every variable and line can be seen. */
  private static @NotNull String build(@NotNull ExecutionEnvironment env, @NotNull GoRunConfigurationBase<?> config) throws ExecutionException {
    String binary;
    try {
      // A new temporary directory for each build. Java deletes files marked with deleteOnExit in
      // the reverse order they were marked, so the binary, marked later, goes before its
      // directory.
      File dir = Files.createTempDirectory("go-debug").toFile();
      dir.deleteOnExit();
      binary = new File(dir, "__debug_bin").getPath();
    }
    catch (IOException e) {
      throw new ExecutionException(e.getMessage(), e);
    }
    GoSdk sdk = GoSdkService.getInstance(env.getProject()).getSdk(DlvUtil.getModule(env.getProject()));
    // Without an SDK, the "go" found on the PATH is used.
    String go = sdk != GoSdk.NULL ? VfsUtilCore.urlToPath(sdk.getHomeUrl()) + "/bin/go" : "go";
    // "-gcflags=all=-N -l" is passed as one argument, with no shell involved. It applies to all
    // packages: -N turns off optimisation and -l turns off inlining.
    GeneralCommandLine commandLine = new GeneralCommandLine(go, "build", "-gcflags=all=-N -l", "-o", binary)
      .withParameters(GoRunUtil.parseParams(config.getGoToolParams()))
      .withParameters(".")
      .withWorkDirectory(config.getDirectory())
      .withEnvironment(config.getCustomEnvironment());
    ProcessOutput output = new CapturingProcessHandler(commandLine).runProcess();
    // When the build fails, its trimmed error output becomes the error message.
    if (output.getExitCode() != 0) throw new ExecutionException(output.getStderr().trim());
    new File(binary).deleteOnExit();
    return binary;
  }

  private static @NotNull String delvePath(@NotNull ExecutionEnvironment env) {
    // A Delve path stored on the environment overrides the default "dlv" looked up on the PATH.
    String path = env.getUserData(DlvDebugProcess.CUSTOM_DELVE_PATH_KEY);
    return path != null ? path : "dlv";
  }

  private static int freePort() throws ExecutionException {
    // Port 0 asks the system for any free port. The socket is closed on return, leaving that port
    // for Delve to bind.
    try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      return socket.getLocalPort();
    }
    catch (IOException e) {
      throw new ExecutionException(e.getMessage(), e);
    }
  }

  private static void startSession(@NotNull ExecutionEnvironment env, @Nullable ExecutionResult result, @NotNull InetSocketAddress address,
                                   @NotNull DlvDisconnectOption option) throws ExecutionException {
    // The debugger manager calls start with the new session. The process connects to the address
    // at once and is handed back to the session.
    XDebuggerManager.getInstance(env.getProject()).startSession(env, new XDebugProcessStarter() {
      @Override
      public @NotNull XDebugProcess start(@NotNull XDebugSession session) {
        DlvDebugProcess process = new DlvDebugProcess(session, new DlvRemoteVmConnection(option), result, result == null);
        process.connect(address);
        return process;
      }
    });
  }
}
