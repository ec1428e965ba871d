/*
 * Drives a Delve (dlv) debugger for the IntelliJ debugger UI over a VmConnection. Requests go out
 * through the DlvVm command processor, and each resulting DebuggerState is turned into a suspend
 * context or a session stop. Once the connection reports CONNECTED, a one-time chain halts the
 * target, checks the Go version, reads the recorded, multiclient and attached flags, builds a path
 * converter, and then registers breakpoints and resumes. The complexCommandIsInProcess flag keeps
 * stops caused by multi-step commands (halts for breakpoint edits, thread dumps, shutdown) out of
 * the session. commandInProgress runs breakpoint edits one after another, and the breakpoints map
 * ties IDE breakpoints to Delve ids.
 */
package com.selradex.dlv;

import com.selradex.GoOsManager;
import com.selradex.dlv.attach.GoLocalAttachDebuggerRunner;
import com.selradex.dlv.breakpoint.DlvBreakpointProperties;
import com.selradex.dlv.breakpoint.DlvBreakpointType;
import com.selradex.dlv.breakpoint.DlvErrorBreakpointType;
import com.selradex.dlv.dump.DlvThreadDump;
import com.selradex.dlv.location.DlvPositionConverter;
import com.selradex.dlv.location.DlvPositionConverterFactory;
import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import com.selradex.dlv.replay.DlvRecordAndReplayRunner;
import com.selradex.execution.DlvRemoteDebugDisconnectOption;
import com.selradex.execution.GoRemoteDebugConfigurationType;
import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.GoRunUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.statistics.GoDebuggerUsageCollector;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Anchor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Constraints;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Consumer;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.socketConnection.ConnectionState;
import com.intellij.util.io.socketConnection.ConnectionStatus;
import com.intellij.xdebugger.DefaultDebugProcessHandler;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.impl.XDebuggerManagerImpl;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import kotlin.Unit;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;
import org.jetbrains.debugger.ExecutionStackView;
import org.jetbrains.debugger.ProcessHandlerWrapper;
import org.jetbrains.debugger.RejectErrorReporter;
import org.jetbrains.debugger.StepAction;
import org.jetbrains.debugger.Vm;
import org.jetbrains.debugger.connection.RemoteVmConnection;
import org.jetbrains.debugger.connection.VmConnection;

import static com.intellij.notification.NotificationType.WARNING;
import static com.intellij.util.ObjectUtils.tryCast;
import static org.jetbrains.concurrency.Promises.resolvedPromise;

/**
 * Also a Disposable. stopAsync disposes it through Disposer, and once it is disposed stopAsync
 * does nothing more; dispose itself only drops the main file location.
 */
public final class DlvDebugProcess extends XDebugProcess implements Disposable {
  /**
   * Parsed into MIN_SUPPORTED_GO_VERSION_GOLAND. A target below Delve's minimum but at or above
   * this version only gets a warning; a target below this version gets an error and the session
   * stops unless the registry key go.debugger.allow.unsupported.go.versions is set.
   */
  public static final String MIN_SUPPORTED_GO_VERSION = "1.10";
  /**
   * Read from the execution environment's user data in showCustomDelveNotification; any non-null
   * value produces a warning that names the path.
   */
  public static final Key<String> CUSTOM_DELVE_PATH_KEY = Key.create("go.debugger.custom.delve.path");
  /**
   * requireNonNull makes class initialization fail if the constant cannot be parsed, instead of
   * leaving a null that checkGoVersionCompatibility would later dereference.
   */
  private static final DlvGoVersion MIN_SUPPORTED_GO_VERSION_GOLAND = Objects.requireNonNull(DlvGoVersion.parse(MIN_SUPPORTED_GO_VERSION));
  /**
   * Link target embedded in the recording-in-progress state message; the hyperlink listener
   * compares each event's description with it to decide whether to stop recording.
   */
  @NonNls private static final String STOP_RECORDING_HREF = "#stoprecording";
  /**
   * Milliseconds stopAsync waits for the debuggee's process handler after the detach request.
   */
  private static final long KILL_DELAY_MS = 3000L;
  /**
   * Targets older than this version get the two-stage step out in continueVm, which steps out
   * again when the first step lands in an unpositioned pointer-method frame.
   */
  private static final DlvGoVersion STEP_OUT_FROM_METHOD_VERSION = Objects.requireNonNull(DlvGoVersion.parse("1.14"));
  /**
   * Used in two places: isErrorBreakpoint matches it on macOS, and send substitutes it for a bare
   * "bad access" error there.
   */
  private static final String NIL_DEREFERENCE_ERROR = "bad access: nil dereference";
  /**
   * Page size for the goroutine search in findGoroutine and findGoroutineInner.
   */
  static final int DEFAULT_GOROUTINE_PACK_SIZE = 10000;
  /**
   * Thread-dump page size, used whenever myGoroutineWithStackPackSize is not positive; every
   * goroutine in a page gets its own Stacktrace request at once.
   */
  private static final int GOROUTINES_WITH_STACK_PACK_SIZE = 1_000;
  private final DlvEditorsProvider myEditorsProvider = new DlvEditorsProvider();
  /**
   * Its status decides which breakpoint handlers are exposed, what connected() returns and which
   * state message is shown.
   */
  private final VmConnection<?> myConnection;
  /**
   * When null, doGetProcessHandler supplies a silent default handler, createConsole falls back to
   * the superclass console, and stopAsync skips waiting for a process.
   */
  @Nullable
  private final ExecutionResult myExecutionResult;
  private final DlvSmartStepIntoHandler mySmartStepIntoHandler;
  /**
   * The single handler is returned only while the connection is not DISCONNECTED, DETACHED or
   * CONNECTION_FAILED.
   */
  private final XBreakpointHandler<?>[] myBreakpointHandlers = {new MyBreakpointHandler()};

  /**
   * compareAndSet on this flag lets the init chain start only once, whether the trigger is
   * checkCanInitBreakpoints or a CONNECTED event.
   */
  private final AtomicBoolean breakpointsInitiated = new AtomicBoolean();
  /**
   * Stays false until every initial breakpoint request has been processed, or at once for a core
   * dump. While false, needToHalt returns false, so breakpoint edits during startup never halt the
   * target.
   */
  private final AtomicBoolean breakpointsInitFinished = new AtomicBoolean();
  /**
   * While true, myStateConsumer does not report stops to the session and checkCanPerformCommands
   * refuses new commands. Init, resumeIfSuspended, stopAsync, halting breakpoint edits and thread
   * dumps set it around their own halts.
   */
  final AtomicBoolean complexCommandIsInProcess = new AtomicBoolean();
  /**
   * When true, needToHalt returns false, so breakpoint edits are sent without halting the target
   * first.
   */
  final AtomicBoolean consumingState = new AtomicBoolean();
  /**
   * Set once by stopAsync. Afterwards a failed connection and a DISCONNECTED state are no longer
   * reported as errors to the user.
   */
  private final AtomicBoolean myShutdownStarted = new AtomicBoolean();
  /**
   * For remote sessions, source paths are mapped through a converter, the multiclient and
   * attached-process flags are queried, and stopping may ask the user how to disconnect.
   */
  private final boolean myRemote;
  /**
   * A single permit, held for the whole thread dump; zero available permits is how
   * isThreadDumpInProgress detects a running dump.
   */
  private final Semaphore myThreadDumpSemaphore = new Semaphore(1);
  /**
   * Incremented before each dump, so the first dump is named "1".
   */
  private final AtomicInteger myThreadDumpCount = new AtomicInteger();
  private final String myUnknownFunctionName;
  /**
   * The last successfully built dump, passed to the constructor of the next dump.
   */
  private final AtomicReference<DlvThreadDump> myLastDump = new AtomicReference<>();
  private final AtomicReference<DlvThreadDump> myLastSelectedDump = new AtomicReference<>();

  /**
   * Filled from the Recorded request. Recorded without reverse-execution support is treated as a
   * core dump: breakpoints are not set and the target is not resumed.
   */
  private volatile boolean myRecorded;
  private volatile boolean mySupportReverseExecution;
  private volatile boolean myMultiClient;
  /**
   * Only ever set from the remote AttachedToExistingProcess query; local sessions keep false.
   */
  private volatile boolean myAttachedToExistingProcess;
  /**
   * Null for local sessions without -trimpath, in which case local and debugger paths are used
   * unchanged.
   */
  private volatile DlvPositionConverter myPositionConverter;
  /**
   * First location Delve returns for main.main; getMainFile and getMainPackageScope resolve it.
   */
  private volatile DlvApi.Location myMainFileLocation;

  private final DlvValueRenderers myRenderers = new DlvValueRenderers();
  /**
   * Read when a suspend context is built; the setter re-reads the state so a stopped session is
   * redrawn with the new setting.
   */
  volatile boolean myShowThreads;
  /**
   * Set when Delve reports the process exited. stopAsync then skips its halt, and getThreadDump
   * returns null.
   */
  volatile boolean myProcessExited;
  // Used for tests only
  volatile DlvBreakpointReachedCallback myBreakpointReachedCallback;
  /**
   * While set and connected, stopAsync only detaches and closes, and the state message carries a
   * link that stops recording.
   */
  volatile boolean myRecordingInProgress;

  /**
   * Kept only so getCurrentStateMessage can name the address while waiting for the connection.
   */
  private volatile InetSocketAddress myAddress;
  /**
   * Null until checkCanInitBreakpoints' chain parses the target's version; while null, step out
   * uses a plain stepOut.
   */
  private volatile DlvGoVersion myGoVersion;
  /**
   * -1 means unset; any value that is not positive falls back to GOROUTINES_WITH_STACK_PACK_SIZE.
   */
  private volatile int myGoroutineWithStackPackSize = -1;

  public DlvDebugProcess(@NotNull XDebugSession session,
                         @NotNull VmConnection<?> connection,
                         @Nullable ExecutionResult er,
                         boolean remote) {
    super(session);

    myConnection = connection;
    myExecutionResult = er;
    mySmartStepIntoHandler = new DlvSmartStepIntoHandler(session);
    myRemote = remote;
    // Only XDebugSessionImpl exposes the execution environment, so a session of any other type is
    // never treated as recording.
    if (session instanceof XDebugSessionImpl) {
      ExecutionEnvironment env = ((XDebugSessionImpl)session).getExecutionEnvironment();
      if (env != null && env.getRunner() instanceof DlvRecordAndReplayRunner) {
        myRecordingInProgress = true;
      }
    }
    myUnknownFunctionName = GoBundle.message("go.debugger.unknown.function.name");
    // Pausing is implemented by startPausing through the VM's suspend context manager.
    session.setPauseActionSupported(true);
  }

  /**
   * Kept for existing callers; delegates to the four-argument constructor with everything except
   * readOnly.
   */
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2021.3")
  public DlvDebugProcess(@NotNull XDebugSession session,
                         @NotNull VmConnection<?> connection,
                         @Nullable ExecutionResult er,
                         boolean remote,
                         boolean readOnly) {
    this(session, connection, er, remote);
  }

  public boolean isShowThreads() {
    return myShowThreads;
  }

  /**
   * Re-reads the debugger state so that, if the target is stopped, a fresh suspend context is
   * built with the new setting.
   */
  public void setShowThreads(boolean showThreads) {
    myShowThreads = showThreads;
    consumeDebuggerState();
  }

  @NotNull
  private final Function<DlvApi.DebuggerState, Promise<Void>> myStateConsumer = new Function<>() {
    @Override
    public Promise<Void> apply(@NotNull DlvApi.DebuggerState state) {
      if (state.exited) {
        myProcessExited = true;
        getSession().stop();
      }
      else if (!state.running && !complexCommandIsInProcess.get()) {
        // A stop that no multi-step command made goes to the session, with the stopped goroutine's frames.
        return DlvSuspendContext.create(DlvDebugProcess.this, state).then(context -> {
          getSession().positionReached(context);
          return null;
        });
      }
      return Promises.resolvedPromise();
    }
  };

  private final AtomicReference<Promise<?>> commandInProgress = new AtomicReference<>();
  final Map<XBreakpoint<DlvBreakpointProperties>, Integer> breakpoints = new ConcurrentHashMap<>();

  /**
   * Fire-and-forget refresh: asks Delve for the current state and feeds it to myStateConsumer;
   * failures are only logged.
   */
  private void consumeDebuggerState() {
    send(new DlvRequest.State()).thenAsync(state -> consumeDebuggerState(state)).onError(DlvVm.LOG::info);
  }

  /**
   * Wrapping the state in a resolved promise lets myStateConsumer run as an ordinary promise step,
   * and lets this method's promise resolve after the suspend context is built.
   */
  @NotNull
  Promise<Void> consumeDebuggerState(@NotNull DlvApi.DebuggerState state) {
    return Promises.resolvedPromise(state).thenAsync(myStateConsumer::apply);
  }

  @NotNull
  Promise<Void> consumeStateWithError(@NotNull String message) {
    return send(new DlvRequest.State()).thenAsync(state -> setErrorAndConsume(message, state));
  }

  @Nullable
  public VirtualFile findFile(@Nullable DlvApi.Location frame) {
    return findFile(frame != null ? frame.file : null);
  }

  /**
   * Lookup order: with a converter, its answer is final, even when null; otherwise the path is
   * tried as a local file; then, on Windows only, a "c:/go" prefix (any case) is replaced by the
   * SDK home URL. For example "C:/Go/src/fmt/print.go" becomes the SDK home URL followed by
   * "/src/fmt/print.go". An empty or null path gives null.
   */
  @Nullable
  public VirtualFile findFile(@Nullable String remotePath) {
    if (StringUtil.isEmpty(remotePath)) {
      return null;
    }

    if (myPositionConverter != null) {
      return myPositionConverter.toLocalFile(remotePath);
    }

    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(remotePath);
    if (file != null) {
      return file;
    }

    if (GoOsManager.isWindows()) {
      Project project = getSession().getProject();
      GoSdk sdk = !project.isDisposed() ? GoSdkService.getInstance(project).getSdk(DlvUtil.getModule(getSession())) : GoSdk.NULL;
      if (sdk.isValid()) {
        String newUrl = StringUtil.replaceIgnoreCase(remotePath, "c:/go", sdk.getHomeUrl());
        return VirtualFileManager.getInstance().findFileByUrl(newUrl);
      }
    }
    return null;
  }

  @Nullable
  public VirtualFile getMainFile() {
    return findFile(myMainFileLocation);
  }

  /**
   * Allowed only once and only on a RemoteVmConnection in NOT_CONNECTED status; anything else
   * throws IllegalStateException. If opening fails, the user sees the error text, or a generic
   * message with the address when the text is empty, unless shutdown already began; the session is
   * stopped either way.
   */
  public void connect(@NotNull InetSocketAddress address) {
    if (!(myConnection instanceof RemoteVmConnection)) {
      throw new IllegalStateException(GoBundle.message("go.debugger.cannot.connect.non.remote"));
    }
    if (myConnection.getState().getStatus() != ConnectionStatus.NOT_CONNECTED) {
      throw new IllegalStateException(GoBundle.message("go.debugger.cannot.connect.twice"));
    }
    myAddress = address;
    DlvVm.LOG.debug("Open connection to " + address);
    ((RemoteVmConnection<?>)myConnection).open(address).onError(err -> {
      String reason = err.getMessage();
      DlvVm.LOG.debug("Connection to " + address + " failed", err);
      if (!myShutdownStarted.get()) {
        showNotification(getSession().getProject(), WARNING,
                         StringUtil.isEmpty(reason)
                         ? GoBundle.message("go.debugger.connection.failed.generic.message", address)
                         : reason);
      }
      getSession().stop();
    });
  }

  public boolean supportsReverseExecution() {
    return mySupportReverseExecution;
  }

  @Override
  @NotNull
  protected ProcessHandler doGetProcessHandler() {
    ProcessHandler handler = myExecutionResult != null ? myExecutionResult.getProcessHandler() : null;
    if (handler == null) {
      return new DefaultDebugProcessHandler() {
        @Override
        public boolean isSilentlyDestroyOnClose() {
          return true;
        }
      };
    }
    return new ProcessHandlerWrapper(this, handler);
  }

  /**
   * && binds tighter than ||: the result is true for any breakpoint of the error type, or on macOS
   * whenever the error equals the nil-dereference text, even when the breakpoint is null.
   */
  static boolean isErrorBreakpoint(@Nullable DlvApi.Breakpoint breakpoint, @Nullable String error) {
    return breakpoint != null && DlvErrorBreakpointType.isErrorBreakpoint(breakpoint)
           || SystemInfo.isMac && NIL_DEREFERENCE_ERROR.equals(error);
  }

  @Nullable
  private DlvCommandProcessor getProcessor() {
    DlvVm dlvVm = tryCast(myConnection.getVm(), DlvVm.class);
    return dlvVm != null ? dlvVm.getCommandProcessor() : null;
  }

  @NotNull
  <T> Promise<T> send(@NotNull DlvRequest<T> request) {
    DlvCommandProcessor processor = getProcessor();
    if (processor == null) {
      request.getBuffer().release();
      return Promises.rejectedPromise();
    }
    return processor.send(request).onError(t -> {
      @NonNls String message = t.getMessage();
      if (isConditionEvaluationFailed(message)) {
        // Delve stops on breakpoint evaluation error
        consumeStateWithError(message);
      }
      else if (SystemInfo.isMac && "bad access".equals(message)) {
        // On macOS a nil dereference is reported as a plain "bad access" error
        consumeStateWithError(NIL_DEREFERENCE_ERROR);
      }
      else {
        DlvVm.LOG.info(t);
      }
    });
  }


  /**
   * Matches the message prefixes Delve uses when a breakpoint condition cannot be evaluated,
   * cannot be read, or does not give a boolean.
   */
  private static boolean isConditionEvaluationFailed(@NonNls @Nullable String s) {
    return s != null && (s.startsWith("error evaluating expression:")
                         || s.startsWith("condition expression unreadable:")
                         || s.startsWith("condition expression not boolean"));
  }

  @Override
  public XBreakpointHandler<?> @NotNull [] getBreakpointHandlers() {
    ConnectionStatus status = myConnection.getState().getStatus();
    switch (status) {
      case DISCONNECTED:
      case DETACHED:
      case CONNECTION_FAILED:
        return XBreakpointHandler.EMPTY_ARRAY;
      default:
        return myBreakpointHandlers;
    }
  }

  @Override
  @NotNull
  public ExecutionConsole createConsole() {
    return myExecutionResult == null ? super.createConsole() : myExecutionResult.getExecutionConsole();
  }

  @Override
  public void dispose() {
    myMainFileLocation = null;
  }

  /**
   * Subscribes to connection state changes and starts initialization at once if already connected.
   * It returns false in every case, because breakpoints are initialized later by setAndResume,
   * which calls session.initBreakpoints itself after the startup chain.
   */
  public boolean checkCanInitBreakpoints() {
    myConnection.stateChanged(state -> onConnectionStateChanged(state));
    if (connected()) {
      initBreakpointHandlersAndSetBreakpoints();
    }
    return false;
  }

  /**
   * Each step runs only after the previous one succeeds; a rejection, such as an unsupported Go
   * version, skips the rest, breakpoints included. The order matters: initBreakpoints reads the
   * recorded flags set by retrieveRemoteProperties, and breakpoint paths go through the converter
   * built just before.
   */
  private void initBreakpointHandlersAndSetBreakpoints() {
    if (!breakpointsInitiated.compareAndSet(false, true)) {
      return;
    }

    DlvVm.LOG.debug("Init debug session");
    Vm vm = myConnection.getVm();
    // The chain sends requests through this VM's command processor, so the VM has to exist once
    // the connection reports CONNECTED.
    assert vm != null : "Vm should be initialized";

    prepareDelveForInit()
      .thenAsync(it -> checkGoVersion())
      .thenAsync(it -> retrieveRemoteProperties())
      .thenAsync(it -> initPositionConverter())
      .thenAsync(it -> initBreakpoints());
  }

  @NotNull
  private Promise<?> initBreakpoints() {
    if (isCoreDump()) {
      breakpointsInitFinished.set(true);
      consumeDebuggerState();
    }
    else {
      setAndResume();
    }
    return resolvedPromise();
  }

  /**
   * Recorded with a trace directory supports reverse execution; recorded without one is a core
   * dump.
   */
  private boolean isCoreDump() {
    return myRecorded && !mySupportReverseExecution;
  }

  @NotNull
  private Promise<?> initPositionConverter() {
    if (myRemote || isUseTrimPaths()) {
      return send(new DlvRequest.ListSources()).onSuccess(this::setPositionConverter).onError(DlvVm.LOG::info);
    }
    else {
      return DlvVm.LOG.isDebugEnabled() ? send(new DlvRequest.ListSources()).onError(DlvVm.LOG::info) : resolvedPromise();
    }
  }

  /**
   * Looks for -trimpath in three places, in this order: the run configuration's go tool
   * parameters, its custom GOFLAGS, and the IDE process's GOFLAGS, the last only when the parent
   * environment is passed on. Non-Go run profiles give false.
   */
  private boolean isUseTrimPaths() {
    RunProfile profile = getSession().getRunProfile();
    if (!(profile instanceof GoRunConfigurationBase)) return false;

    if (hasTrimPath(((GoRunConfigurationBase<?>)profile).getGoToolParams())) return true;
    if (hasTrimPath(((GoRunConfigurationBase<?>)profile).getCustomEnvironment().get("GOFLAGS"))) return true;
    String systemGoFlags = ((GoRunConfigurationBase<?>)profile).isPassParentEnvironment() ? EnvironmentUtil.getEnvironmentMap().get("GOFLAGS") : null;
    return hasTrimPath(systemGoFlags);
  }

  private static boolean hasTrimPath(@Nullable String params) {
    // Null params mean the setting is absent, so the answer is false.
    return params != null && GoRunUtil.findParam(params, p -> isTrimPathParam(p)) != null;
  }

  @NotNull
  private Promise<?> retrieveRemoteProperties() {
    return send(new DlvRequest.Recorded()).onSuccess(recordedInfo -> {
      myRecorded = recordedInfo.Recorded;
      mySupportReverseExecution = myRecorded && StringUtil.isNotEmpty(recordedInfo.TraceDirectory);
    }).thenAsync(recorded -> requestMulticlient(recorded))
      .thenAsync(it -> requestAttachedToExistingProcess((Boolean)it))
      .thenAsync(it -> findMainLocation((Boolean)it))
      .onSuccess(locations -> myMainFileLocation = ContainerUtil.getFirstItem((List<DlvApi.Location>)locations));
  }

  @NotNull
  private Promise<?> prepareDelveForInit() {
    showCustomDelveNotification();
    complexCommandIsInProcess.set(true);
    return send(new DlvRequest.State(true))
      .thenAsync(state -> haltIfRunning(state))
      .thenAsync(state -> clearComplexCommandFlag((DlvApi.DebuggerState)state));
  }

  /**
   * When a custom Delve path is in use, shows a warning. If the edit-custom-properties action is
   * available, the warning gets a link that runs that action for the project.
   */
  private void showCustomDelveNotification() {
    XDebugSessionImpl session = tryCast(getSession(), XDebugSessionImpl.class);
    ExecutionEnvironment env = session != null ? session.getExecutionEnvironment() : null;
    String customDelvePath = env != null ? env.getUserData(CUSTOM_DELVE_PATH_KEY) : null;
    if (customDelvePath != null) {
      AnAction editCustomPropertiesAction = getEditCustomPropertiesAction(session);
      Notification notification;
      if (editCustomPropertiesAction != null) {
        notification = XDebuggerManagerImpl.getNotificationGroup()
          .createNotification(GoBundle.message("go.debugger.custom.delve.extended.notification", customDelvePath), WARNING);
        notification.setListener(new NotificationListener() {
          @Override
          public void hyperlinkUpdate(@NotNull Notification notification,
                                      @NotNull HyperlinkEvent event) {
            if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
              editCustomPropertiesAction.actionPerformed(createProjectActionEvent(session));
            }
          }
        });
      }
      else {
        notification = XDebuggerManagerImpl.getNotificationGroup()
          .createNotification(GoBundle.message("go.debugger.custom.delve.notification", customDelvePath), WARNING);
      }
      notification.notify(session.getProject());
    }
  }

  @Nullable
  private static AnAction getEditCustomPropertiesAction(@NotNull XDebugSessionImpl session) {
    AnAction result = ActionManager.getInstance().getAction("EditCustomProperties");
    if (result == null) return null;

    AnActionEvent e = createProjectActionEvent(session);
    e.getPresentation().setEnabled(false);
    result.update(e);
    return e.getPresentation().isEnabled() ? result : null;
  }

  @NotNull
  private static AnActionEvent createProjectActionEvent(@NotNull XDebugSessionImpl session) {
    Project project = session.getProject();
    DataContext context = dataId -> CommonDataKeys.PROJECT.is(dataId) ? project : null;
    return AnActionEvent.createFromDataContext("Notification", new Presentation(), context);
  }

  @NotNull
  private Promise<?> checkGoVersion() {
    return send(new DlvRequest.GetVersion()).thenAsync(version -> checkGoVersionCompatibility(version));
  }

  public static void showNotification(@NotNull Project project, @NotNull NotificationType type, @NotNull @NlsContexts.NotificationContent String msg) {
    XDebuggerManagerImpl.getNotificationGroup()
      .createNotification(msg, type)
      .notify(project);
  }

  private void setAndResume() {
    // session.initBreakpoints makes the platform call registerBreakpoint for each enabled
    // breakpoint; running it inside a read action allows those calls to read source positions.
    ReadAction.run(() -> getSession().initBreakpoints());
    // The handler is missing when the connection is already down and getBreakpointHandlers
    // returned an empty array; in that case init is marked finished and resumed without waiting.
    MyBreakpointHandler handler = ContainerUtil.findInstance(getBreakpointHandlers(), MyBreakpointHandler.class);
    if (handler != null) {
      handler.onBreakpointsInitialized(() -> {
        breakpointsInitFinished.set(true);
        resumeIfSuspended();
      });
    }
    else {
      breakpointsInitFinished.set(true);
      resumeIfSuspended();
    }
  }

  /**
   * The flag hides the stop reported by this state query from the session. Only a stopped target
   * is continued; if the query fails, state is null and nothing is resumed.
   */
  private void resumeIfSuspended() {
    complexCommandIsInProcess.set(true);
    send(new DlvRequest.State(true)).onProcessed(state -> {
      complexCommandIsInProcess.set(false);
      if (state != null && !state.running) {
        continueVm(StepAction.CONTINUE);
      }
    });
  }

  /**
   * Normalizes Delve's source paths to forward slashes before handing them to the converter
   * factory, and drops nulls.
   */
  private void setPositionConverter(@NotNull List<String> sourcesList) {
    Set<String> remotePaths = ContainerUtil.map2SetNotNull(sourcesList, path -> PathUtil.toSystemIndependentName(path));
    myPositionConverter = DlvPositionConverterFactory.create(getSession().getProject(), DlvUtil.getModule(getSession()), remotePaths);
  }

  /**
   * Reverse-execution command; its resulting state is not consumed here, unlike
   * command(DlvRequest).
   */
  public void rewind() {
    command("rewind");
  }

  @NotNull
  private Promise<DlvApi.DebuggerState> command(@NotNull String name) {
    return command(new DlvRequest.Command(name));
  }

  @NotNull
  Promise<DlvApi.DebuggerState> command(@NotNull DlvRequest<? extends DlvApi.DebuggerState> request) {
    return send(request).thenAsync(state -> consumeCommandState(state));
  }

  @NotNull
  DlvSmartStepInto getSmartStepInto() {
    return new DlvSmartStepInto(this);
  }

  /**
   * Maps each IDE step action to a Delve command name. For OUT on a Go version older than
   * STEP_OUT_FROM_METHOD_VERSION, stepOutIfPointerMethod may issue a second stepOut before the
   * final state is consumed.
   */
  private void continueVm(@NotNull StepAction stepAction) {
    switch (stepAction) {
      case CONTINUE:
        command("continue");
        break;
      case IN:
        command("step");
        break;
      case OVER:
        command("next");
        break;
      case OUT:
        if (myGoVersion != null && !myGoVersion.isAfterOrEqual(STEP_OUT_FROM_METHOD_VERSION)) {
          // With older Go versions stepping out of a pointer method may need a second step out
          send(new DlvRequest.Command("stepOut"))
            .thenAsync(state -> stepOutIfPointerMethod(state))
            .thenAsync(state -> consumeDebuggerState((DlvApi.DebuggerState)state));
        }
        else {
          command("stepOut");
        }
        break;
    }
  }

  /**
   * A pointer-receiver method's name contains ".(*"; for example "main.(*T).M" matches and
   * "main.T.M" does not.
   */
  private static boolean isPointerMethod(@Nullable DlvApi.Function function) {
    String functionName = function != null ? function.name : null;
    return functionName != null && functionName.contains(".(*");
  }

  public void runToPosition(@NotNull XSourcePosition position, @Nullable XSuspendContext context) {
    VirtualFile file = position.getFile();
    int line = position.getLine();
    String debuggerPath = getDebuggerPath(file);
    if (debuggerPath == null) {
      showNotification(getSession().getProject(), WARNING,
                       GoBundle.message("go.debugger.cannot.find.debugger.path", file.getPath()));
      command("continue");
    }
    else {
      send(new DlvRequest.CreateBreakpoint(debuggerPath, line + 1, null))
        .onSuccess(b -> command("continue").onProcessed(o -> send(new DlvRequest.ClearBreakpoint(b.id))))
        .onError(t -> command("continue"));
    }
  }

  @NotNull
  public Promise<Object> stopAsync() {
    if (!Disposer.isDisposed(this) && myShutdownStarted.compareAndSet(false, true)) {
      if (!connected()) {
        myConnection.detachAndClose();
        return resolvedPromise();
      }
      if (myRecordingInProgress) {
        myConnection.detachAndClose();
        return resolvedPromise();
      }
      // May block while a dialog is shown on the UI thread; see getDisconnectOption.
      DlvDisconnectOption disconnectOption = getDisconnectOption();
      complexCommandIsInProcess.set(true);
      if (disconnectOption == DlvDisconnectOption.LEAVE_RUNNING) {
        return (myProcessExited ? resolvedPromise() : send(new DlvRequest.Command("halt"))
          .thenAsync(state -> clearBreakpointsAfterHalt(state))
          .thenAsync(v -> {
            send(new DlvRequest.Command("continue"));
            return resolvedPromise();
          }))
          .onProcessed(v -> {
            complexCommandIsInProcess.set(false);
            Disposer.dispose(this);
            myConnection.detachAndClose();
          });
      }
      return (myProcessExited ? resolvedPromise() : send(new DlvRequest.Command("halt")))
        .thenAsync(s -> send(new DlvRequest.Detach(disconnectOption == DlvDisconnectOption.KILL)))
        .onProcessed(v -> {
          complexCommandIsInProcess.set(false);
          Disposer.dispose(this);
          myConnection.detachAndClose();
          if (myExecutionResult != null) {
            myExecutionResult.getProcessHandler().waitFor(KILL_DELAY_MS);
          }
        });
    }
    return resolvedPromise();
  }

  @Nullable
  private DlvDisconnectOption getDisconnectOption() {
    DlvDisconnectOption defaultDisconnectOption = ObjectUtils.doIfCast(myConnection.getVm(), DlvVm.class,
                                                                       vm -> vm.getDisconnectOption());
    if (!myRemote && !myAttachedToExistingProcess) {
      return defaultDisconnectOption;
    }

    AtomicReference<DlvDisconnectOption> resultRef = new AtomicReference<>();
    ApplicationManager.getApplication().invokeAndWait(() -> resultRef.set(askForDisconnectOption(defaultDisconnectOption)));
    return resultRef.get();
  }

  @Nullable
  private DlvDisconnectOption askForDisconnectOption(@Nullable DlvDisconnectOption disconnectOption) {
    Project project = getSession().getProject();
    DlvDisconnectOption result = disconnectOption;
    GoRemoteDebugConfigurationType.DlvRemoteDebugConfiguration config =
      tryCast(getSession().getRunProfile(), GoRemoteDebugConfigurationType.DlvRemoteDebugConfiguration.class);
    boolean shouldAsk = config != null && config.getDisconnectOption() == DlvRemoteDebugDisconnectOption.ASK;
    if (myRemote && shouldAsk && result == DlvDisconnectOption.LEAVE_RUNNING) {
      if (!myMultiClient) {
        result = DlvDisconnectOption.DETACH;
      }
      else {
        String message = myProcessExited
                         ? GoBundle.message("go.debugger.process.terminated.stop.remote.delve.message")
                         : GoBundle.message("go.debugger.stop.remote.delve.message");
        MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(GoBundle.message("go.debugger.stop.remote.delve.title"), message)
          .doNotAsk(getDoNotAskOption(config));
        if (dialog.ask(project)) {
          result = DlvDisconnectOption.DETACH;
        }
      }
    }
    boolean isAttachedToLocalProcess = GoLocalAttachDebuggerRunner.isAttachedToLocalProcess(myExecutionResult);
    if (!isAttachedToLocalProcess && myAttachedToExistingProcess && !myProcessExited && result == DlvDisconnectOption.DETACH) {
      String message = GoBundle.message("go.debugger.kill.existing.process.message");
      MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(GoBundle.message("go.debugger.kill.existing.process.title"), message);
      if (dialog.ask(project)) {
        result = DlvDisconnectOption.KILL;
      }
    }
    return result;
  }

  @NotNull
  private static DialogWrapper.DoNotAskOption.Adapter getDoNotAskOption(@NotNull GoRemoteDebugConfigurationType.DlvRemoteDebugConfiguration runConfig) {
    return new DialogWrapper.DoNotAskOption.Adapter() {
      @Override
      public void rememberChoice(boolean isSelected, int exitCode) {
        if (isSelected) {
          runConfig.setDisconnectOption(exitCode == Messages.YES ? DlvRemoteDebugDisconnectOption.STOP : DlvRemoteDebugDisconnectOption.LEAVE);
        }
      }

      @Override
      public boolean shouldSaveOptionsOnCancel() {
        return true;
      }
    };
  }

  /**
   * Clears every breakpoint Delve lists and every id known from the breakpoints map; the results
   * are collected by sendClearBreakpoints.
   */
  private Promise<?> clearBreakpoints() {
    return send(new DlvRequest.ListBreakpoints())
      .thenAsync(list -> sendClearBreakpoints(list));
  }

  @NotNull
  private AsyncPromise<Void> pauseIfNeededAndProcess(@NotNull Computable<Promise<?>> c) {
    AsyncPromise<Void> newPromise = new AsyncPromise<>();
    Promise<?> oldPromise = commandInProgress.getAndSet(newPromise);
    if (oldPromise != null) {
      oldPromise.onProcessed(o -> pauseIfNeededAndProcess(c, newPromise));
    }
    else {
      pauseIfNeededAndProcess(c, newPromise);
    }
    return newPromise;
  }

  /**
   * If the target is running, it is halted around the edit with the complex-command flag set, and
   * continued afterwards if still connected. The callback resolves in every case, even after a
   * failure, so later queued edits are never blocked.
   */
  private void pauseIfNeededAndProcess(@NotNull Computable<Promise<?>> c, @NotNull AsyncPromise<?> callback) {
    if (!needToHalt()) {
      c.compute().onProcessed(o -> callback.setResult(null));
    }
    else {
      complexCommandIsInProcess.set(true);
      send(new DlvRequest.Command("halt"))
        .thenAsync(state -> computeAfterHalt(c, state))
        .onProcessed(o -> {
          complexCommandIsInProcess.set(false);
          if (connected()) {
            command("continue");
          }
          callback.setResult(null);
        });
    }
  }

  /**
   * Halting is needed only after init has finished, while connected, when the session is not
   * paused and no state is being consumed.
   */
  private boolean needToHalt() {
    return breakpointsInitFinished.get() && connected() && !getSession().isPaused() && !consumingState.get();
  }

  public boolean connected() {
    return myConnection.getState().getStatus() == ConnectionStatus.CONNECTED;
  }

  /**
   * The converter may return null when it cannot map a local file, which makes the breakpoint
   * invalid; without a converter the local path is used.
   */
  @Nullable
  private String getDebuggerPath(@NotNull VirtualFile file) {
    return myPositionConverter != null ? myPositionConverter.toRemotePath(file) : file.getPath();
  }

  @NotNull
  public DlvValueRenderers getRenderers() {
    return myRenderers;
  }

  @Nullable
  public static DlvDebugProcess getCurrentProcess(@Nullable Project project) {
    XDebugSession session = project != null ? XDebuggerManager.getInstance(project).getCurrentSession() : null;
    return session != null ? tryCast(session.getDebugProcess(), DlvDebugProcess.class) : null;
  }

  @NotNull
  Promise<List<XStackFrame>> getStacktrace(long goroutineId) {
    return send(new DlvRequest.Stacktrace(goroutineId)).then(locations -> toStackFrames(goroutineId, locations));
  }

  @Override
  public boolean isLibraryFrameFilterSupported() {
    // todo: support library frame filter. Need to find if stack frame is from library
    return false;
  }

  @Nullable
  public GlobalSearchScope getMainPackageScope() {
    VirtualFile mainFile = getMainFile();
    GoFile psiFile =
      mainFile != null ? tryCast(PsiManager.getInstance(getSession().getProject()).findFile(mainFile), GoFile.class) : null;
    return psiFile != null ? GoPackageUtil.packageScope(psiFile) : null;
  }

  @TestOnly
  public void setBreakpointReachedCallback(DlvBreakpointReachedCallback breakpointReachedCallback) {
    myBreakpointReachedCallback = breakpointReachedCallback;
  }

  @NotNull
  @Override
  public XDebuggerEditorsProvider getEditorsProvider() {
    return myEditorsProvider;
  }

  @Nullable
  @Override
  public XSmartStepIntoHandler<?> getSmartStepIntoHandler() {
    return mySmartStepIntoHandler;
  }

  @Override
  public void startStepOver(@Nullable XSuspendContext context) {
    continueVm(StepAction.OVER);
  }

  @Override
  public void startStepOut(@Nullable XSuspendContext context) {
    continueVm(StepAction.OUT);
  }

  @Override
  public void resume(@Nullable XSuspendContext context) {
    continueVm(StepAction.CONTINUE);
  }

  @Override
  public void startStepInto(@Nullable XSuspendContext context) {
    continueVm(StepAction.IN);
  }

  @Override
  public void startPausing() {
    Vm vm = getActiveOrMainVm();
    if (vm != null) {
      vm.getSuspendContextManager().suspend()
        .onError(throwable -> {
          new RejectErrorReporter(getSession(), GoBundle.message("go.debugger.cannot.pause"));
        });
    }
    else {
      showNotification(getSession().getProject(), WARNING, GoBundle.message("go.debugger.cannot.pause"));
    }
  }

  @Nullable
  private Vm getActiveOrMainVm() {
    XDebugSession session = getSession();
    XSuspendContext context = session.getSuspendContext();
    if (context != null) {
      XExecutionStack stack = context.getActiveExecutionStack();
      if (stack instanceof ExecutionStackView) {
        return ((ExecutionStackView)stack).getSuspendContext().getVm();
      }
    }
    return myConnection.getVm();
  }

  @Override
  public String getCurrentStateMessage() {
    ConnectionStatus status = myConnection.getState().getStatus();
    if (status == ConnectionStatus.WAITING_FOR_CONNECTION) {
      InetSocketAddress address = myAddress;
      return address != null
             ? GoBundle.message("go.debugger.connecting.to.address.message", address.toString())
             : GoBundle.message("go.debugger.connecting.to.unknown.address.message");
    }
    if (status == ConnectionStatus.CONNECTED && myRecordingInProgress) {
      return GoBundle.message("go.debugger.recording.in.progress", STOP_RECORDING_HREF);
    }
    return super.getCurrentStateMessage();
  }

  @Override
  @Nullable
  public HyperlinkListener getCurrentStateHyperlinkListener() {
    ConnectionStatus status = myConnection.getState().getStatus();
    if (status == ConnectionStatus.CONNECTED && myRecordingInProgress) {
      return new HyperlinkListener() {
        @Override
        public void hyperlinkUpdate(HyperlinkEvent e) {
          if (STOP_RECORDING_HREF.equals(e.getDescription())) {
            stopRecording();
          }
        }
      };
    }
    return super.getCurrentStateHyperlinkListener();
  }

  /**
   * On failure the warning includes the error text when there is one.
   */
  public void stopRecording() {
    DlvVm.LOG.debug("Stop mozilla rr recording");
    send(new DlvRequest.StopRecording()).onError(throwable -> {
      DlvVm.LOG.warn("Failed to stop mozilla rr recording", throwable);
      String details = throwable != null ? throwable.getMessage() : null;
      String message = StringUtil.isEmpty(details)
                       ? GoBundle.message("go.debugger.failed.to.stop.mozilla.rr.recording")
                       : GoBundle.message("go.debugger.failed.to.stop.mozilla.rr.recording.details", details);
      showNotification(getSession().getProject(), WARNING, message);
    });
  }

  boolean isRecorded() {
    return myRecorded;
  }

  @NotNull
  final Promise<DlvApi.Goroutine> findAnyGoroutine() {
    return send(new DlvRequest.ListGoroutines(0, 1)).then(pack -> firstGoroutine(pack));
  }

  @NotNull
  final Promise<DlvApi.Goroutine> findGoroutine(long goroutineId) {
    return send(new DlvRequest.ListGoroutines(0, DEFAULT_GOROUTINE_PACK_SIZE))
      .thenAsync(pack -> searchGoroutinePack(goroutineId, pack));
  }

  @NotNull
  private Promise<DlvApi.Goroutine> findGoroutineInner(long goroutineId, @NotNull DlvApi.ListGoroutinesOut goroutinesPack) {
    for (DlvApi.Goroutine goroutine : goroutinesPack.Goroutines) {
      if (goroutine.id == goroutineId) {
        return Promises.resolvedPromise(goroutine);
      }
    }
    if (goroutinesPack.Nextg == -1) {
      return Promises.resolvedPromise(null);
    }
    else {
      return send(new DlvRequest.ListGoroutines(goroutinesPack.Nextg, DEFAULT_GOROUTINE_PACK_SIZE))
        .thenAsync(pack -> searchNextPack(goroutineId, pack));
    }
  }

  private int getGoroutineWithStackPackSize() {
    return myGoroutineWithStackPackSize > 0 ? myGoroutineWithStackPackSize : GOROUTINES_WITH_STACK_PACK_SIZE;
  }

  public void setGoroutineWithStackPackSize(int goroutineWithStackPackSize) {
    myGoroutineWithStackPackSize = goroutineWithStackPackSize;
  }

  @NotNull
  private Promise<DlvThreadDump> fillDump(@NotNull ProgressIndicator progress, @NotNull DlvThreadDump dump) {
    return Promises.runAsync(() -> {
      AtomicInteger count = new AtomicInteger(0);
      try {
        for (int start = 0; start != -1; ) {
          progress.checkCanceled();
          DlvApi.ListGoroutinesOut pack = waitForPromise(progress,
                                                         send(new DlvRequest.ListGoroutines(start, getGoroutineWithStackPackSize())));
          // A null page is treated like a cancellation, so the partial-dump handling below
          // applies.
          if (pack == null) {
            throw new ProcessCanceledException();
          }
          progress.checkCanceled();
          // The latch counts a promise down when it is processed, failure included, so one failed
          // stack request cannot hold up the page.
          CountDownLatch latch = new CountDownLatch(pack.Goroutines.size());
          List<Promise<Pair<DlvApi.Goroutine, List<DlvApi.Location>>>> stacks = new ArrayList<>(pack.Goroutines.size());
          for (DlvApi.Goroutine goroutine : pack.Goroutines) {
            Promise<Pair<DlvApi.Goroutine, List<DlvApi.Location>>> stackPromise =
              send(new DlvRequest.Stacktrace(goroutine.id))
                .then(stack -> collectStack(progress, count, goroutine, stack));
            stacks.add(stackPromise);
            stackPromise.onProcessed(it -> latch.countDown());
          }
          // Also returns on cancellation; unfinished stacks then fail isSucceeded and are skipped,
          // and the next loop pass's checkCanceled ends the dump.
          waitForLatch(progress, latch);
          for (Promise<Pair<DlvApi.Goroutine, List<DlvApi.Location>>> stackPromise : stacks) {
            if (stackPromise.isSucceeded()) {
              try {
                // A zero timeout is enough here, because the promise has already succeeded.
                Pair<DlvApi.Goroutine, List<DlvApi.Location>> stack = stackPromise.blockingGet(0);
                if (stack != null) {
                  dump.addThread(stack.first, stack.second);
                }
              }
              catch (TimeoutException | ExecutionException ignored) {
              }
            }
          }
          // -1 after the last page ends the loop.
          start = pack.Nextg;
        }
      }
      catch (ProcessCanceledException e) {
        dump.setIncomplete();
        if (dump.getThreadCount() == 0) {
          throw e;
        }
      }
      dump.sort();
      return dump;
    });
  }

  /**
   * Waits in one-second slices so a cancellation is noticed within about a second; an interrupt
   * returns at once, like a finished latch.
   */
  private static void waitForLatch(@NotNull ProgressIndicator progress, @NotNull CountDownLatch latch) {
    while (!progress.isCanceled()) {
      try {
        if (latch.await(1, TimeUnit.SECONDS)) {
          return;
        }
      }
      catch (InterruptedException ignored) {
        return;
      }
    }
  }

  @Nullable
  private static <T> T waitForPromise(@NotNull ProgressIndicator progress, @NotNull Promise<T> promise) {
    while (true) {
      progress.checkCanceled();
      try {
        return promise.blockingGet(1, TimeUnit.SECONDS);
      }
      catch (TimeoutException ignored) {
      }
      catch (ExecutionException e) {
        throw new RuntimeException(e);
      }
    }
  }

  @Override
  public void registerAdditionalActions(@NotNull DefaultActionGroup leftToolbar,
                                        @NotNull DefaultActionGroup topToolbar,
                                        @NotNull DefaultActionGroup settings) {
    // Each add goes immediately after the mute action, so later items land before earlier ones:
    // mute, separator, dump action, separator, which still frames the action.
    Constraints afterMute = new Constraints(Anchor.AFTER, "XDebugger.MuteBreakpoints");
    leftToolbar.add(Separator.getInstance(), afterMute);
    leftToolbar.addAction(ActionManager.getInstance().getAction("DlvDumpAction"), afterMute);
    leftToolbar.add(Separator.getInstance(), afterMute);
  }

  public boolean isThreadDumpInProgress() {
    return myThreadDumpSemaphore.availablePermits() == 0;
  }


  /**
   * Refuses, with a warning, while a thread dump or another multi-step command is running.
   */
  public boolean checkCanPerformCommands() {
    XDebugSession session = getSession();
    if (isThreadDumpInProgress()) {
      showNotification(session.getProject(), WARNING, GoBundle.message("go.debugger.thread.dump.is.in.progress"));
      return false;
    }
    if (complexCommandIsInProcess.get()) {
      showNotification(session.getProject(), WARNING, GoBundle.message("go.debugger.another.command.is.in.progress"));
      return false;
    }
    return true;
  }

  @NotNull
  public Promise<@Nullable DlvThreadDump> getThreadDump(@NotNull ProgressIndicator progress) {
    if (myProcessExited) {
      return resolvedPromise(null);
    }
    if (!myThreadDumpSemaphore.tryAcquire()) {
      return resolvedPromise(null);
    }
    AtomicBoolean wasRunning = new AtomicBoolean();
    Consumer<DlvThreadDump> release = dump -> {
      releaseDump(wasRunning, dump);
    };
    String prefix = GoBundle.message("go.debugger.goroutine");
    DlvThreadDump dump = new DlvThreadDump(this, myUnknownFunctionName,
                                           String.valueOf(myThreadDumpCount.incrementAndGet()), prefix, myLastDump.get());
    complexCommandIsInProcess.set(true);

    return send(new DlvRequest.State(true))
      .thenAsync(s -> haltForDump(wasRunning, s))
      .thenAsync(s -> fillDumpStep(progress, dump, (DlvApi.DebuggerState)s))
      .onSuccess(it -> release.consume(it))
      .onError(t -> {
        try {
          if (t instanceof ProcessCanceledException) {
            DlvVm.LOG.debug("Thread dump canceled");
            return;
          }
          DlvVm.LOG.warn(t);
          String details = t.getMessage();
          if (details == null) {
            details = t.getClass().getName();
          }
          showNotification(getSession().getProject(), WARNING, GoBundle.message("go.debugger.thread.dump.error", details));
        }
        finally {
          release.consume(null);
        }
      });
  }

  public void setLastSelectedDump(@NotNull DlvThreadDump dump) {
    myLastSelectedDump.set(dump);
  }

  @Nullable
  public DlvThreadDump getLastSelectedDump() {
    return myLastSelectedDump.get();
  }

  /**
   * Adapter for the promise chain; the state it receives is not needed.
   */
  private Promise<DlvThreadDump> fillDumpStep(ProgressIndicator progress, DlvThreadDump dump, DlvApi.DebuggerState ignore) {
    return fillDump(progress, dump);
  }

  /**
   * Records whether the target was running so releaseDump resumes only what it halted.
   */
  private Promise<?> haltForDump(AtomicBoolean wasRunning, DlvApi.DebuggerState s) {
    wasRunning.set(s.running);
    return s.running ? send(new DlvRequest.Command("halt")) : Promises.resolvedPromise();
  }

  /**
   * A null dump, after a failure, leaves myLastDump unchanged; the permit is released last so a
   * new dump cannot start before the resume is sent.
   */
  private void releaseDump(AtomicBoolean wasRunning, DlvThreadDump dump) {
    if (dump != null) {
      myLastDump.set(dump);
    }
    complexCommandIsInProcess.set(false);
    if (wasRunning.get()) command("continue");
    myThreadDumpSemaphore.release();
  }

  /**
   * Shows the running count of collected stacks; the counter is shared by all concurrent stack
   * requests of the dump.
   */
  private static Pair collectStack(ProgressIndicator progress,
                                   AtomicInteger count,
                                   DlvApi.Goroutine gr,
                                   List stack) {
    progress.setText(
      GoBundle.message("go.debugger.create.dump.background.task.progress.text", count.incrementAndGet()));
    return Pair.create(gr, stack);
  }

  private Promise searchNextPack(long goroutineId, DlvApi.ListGoroutinesOut pack) {
    return findGoroutineInner(goroutineId, pack);
  }

  private Promise searchGoroutinePack(long goroutineId, DlvApi.ListGoroutinesOut pack) {
    return findGoroutineInner(goroutineId, pack);
  }

  private static DlvApi.Goroutine firstGoroutine(DlvApi.ListGoroutinesOut pack) {
    return ContainerUtil.getFirstItem(pack.Goroutines);
  }

  /**
   * A null location list gives a null frame list; otherwise each frame keeps its position as its
   * index.
   */
  private List toStackFrames(long goroutineId, List<DlvApi.Location> locations) {
    if (locations == null) {
      return null;
    }
    List<XStackFrame> result = new ArrayList<>(locations.size());
    for (int i = 0; i < locations.size(); i++) {
      result.add(new DlvStackFrame(this, locations.get(i), goroutineId, i, null, false));
    }
    return result;
  }

  /**
   * The halt state is only used for ordering; the queued computation runs once the halt has
   * completed.
   */
  private static Promise computeAfterHalt(Computable c, DlvApi.DebuggerState data) {
    return (Promise)c.compute();
  }

  /**
   * The IntSet prevents clearing an id twice. If Delve lists ids 1 and 2 and the map holds 2 and
   * 5, clears are sent for 1, 2 and 5.
   */
  private Promise sendClearBreakpoints(List<DlvApi.Breakpoint> processBreakpoints) {
    List<Promise<DlvApi.Breakpoint>> promises = new ArrayList<>();
    IntSet processed = new IntOpenHashSet();
    for (DlvApi.Breakpoint breakpoint : processBreakpoints) {
      processed.add(breakpoint.id);
      promises.add(send(new DlvRequest.ClearBreakpoint(breakpoint.id)));
    }

    breakpoints.values().forEach(id -> {
      if (id != null && processed.add(id)) {
        promises.add(send(new DlvRequest.ClearBreakpoint(id)));
      }
    });
    return Promises.collectResults(promises);
  }

  private Promise clearBreakpointsAfterHalt(DlvApi.DebuggerState o) {
    return clearBreakpoints();
  }

  private Promise stepOutIfPointerMethod(DlvApi.DebuggerState s) {
    DlvApi.Thread thread = s.currentThread;
    if (thread != null && !s.exited && s.err == null
        && StringUtil.isEmpty(thread.file) && thread.line == 0 && isPointerMethod(thread.function)) {
      return send(new DlvRequest.Command("stepOut"));
    }
    return Promises.resolvedPromise(s);
  }

  /**
   * Resolves to the state itself rather than to the consumer's Void result.
   */
  private Promise consumeCommandState(DlvApi.DebuggerState state) {
    return consumeDebuggerState(state).thenAsync(o -> resolveCommandState(state, o));
  }

  private static Promise resolveCommandState(DlvApi.DebuggerState state, Void it) {
    return Promises.resolvedPromise(state);
  }

  /**
   * Either version that cannot be parsed skips the check with a log warning. The "Go cmd/compile "
   * prefix is trimmed before parsing, so "Go cmd/compile go1.13" is parsed from "go1.13" and shown
   * to the user as "1.13". Rejecting stops the init chain, breakpoints included.
   */
  private Promise checkGoVersionCompatibility(DlvApi.GetVersion version) {
    DlvGoVersion minDelveVersion = DlvGoVersion.parse(version.MinSupportedVersionOfGo);
    if (minDelveVersion == null) {
      DlvVm.LOG.warn("Cannot parse minimum supported go version '" + version.MinSupportedVersionOfGo + "', continue without version check");
      return Promises.resolvedPromise();
    }

    @NonNls String goVersionPrefix = "Go cmd/compile ";
    String targetGoVersion = StringUtil.trimStart(version.TargetGoVersion, goVersionPrefix);
    DlvGoVersion actualGoVersion = DlvGoVersion.parse(targetGoVersion);
    if (actualGoVersion == null) {
      DlvVm.LOG.warn("Cannot parse go version '" + version.TargetGoVersion + "', continue without version check");
      return Promises.resolvedPromise();
    }
    GoDebuggerUsageCollector.logGoTargetVersion(actualGoVersion);

    // Stored before the compatibility decision, so continueVm's step-out choice uses it even when
    // the version only produced a warning.
    myGoVersion = actualGoVersion;

    Project project = getSession().getProject();
    if (!actualGoVersion.isAfterOrEqual(minDelveVersion)) {
      String versionNumber = StringUtil.trimStart(targetGoVersion, "go");
      if (actualGoVersion.isAfterOrEqual(MIN_SUPPORTED_GO_VERSION_GOLAND)) {
        String msg = GoBundle.message("go.debugger.go.version.is.not.officially.supported", versionNumber, version.MinSupportedVersionOfGo);
        showNotification(project, WARNING, msg);
      }
      else {
        String msg = GoBundle.message("go.debugger.go.version.is.not.supported", versionNumber, version.MinSupportedVersionOfGo);
        showNotification(project, NotificationType.ERROR, msg);
        getSession().getConsoleView().print(msg, ConsoleViewContentType.LOG_ERROR_OUTPUT);
        if (!Registry.is("go.debugger.allow.unsupported.go.versions")) {
          getSession().stop();
          return Promises.rejectedPromise();
        }
      }
    }
    return Promises.resolvedPromise();
  }

  /**
   * Lowers the flag raised in prepareDelveForInit once the startup halt is done.
   */
  private Promise clearComplexCommandFlag(DlvApi.DebuggerState s) {
    complexCommandIsInProcess.set(false);
    return Promises.resolvedPromise();
  }

  /**
   * While Delve is recording, the state is re-read instead of halting. A running target is halted
   * through command, which consumes the stop while the complex-command flag hides it. A stopped
   * state is passed through.
   */
  private Promise haltIfRunning(DlvApi.DebuggerState state) {
    if (state.recording) {
      return send(new DlvRequest.State(false));
    }

    if (state.running) {
      return command("halt");
    }
    return Promises.resolvedPromise(state);
  }

  /**
   * The result is a location list; retrieveRemoteProperties keeps its first entry.
   */
  private Promise findMainLocation(Boolean ignore) {
    return send(new DlvRequest.FindLocation("main.main"));
  }

  /**
   * For local sessions the flag stays false.
   */
  private Promise requestAttachedToExistingProcess(Boolean ignore) {
    return myRemote ? send(new DlvRequest.AttachedToExistingProcess()).onSuccess(result -> myAttachedToExistingProcess = result)
                    : Promises.resolvedPromise();
  }

  /**
   * For local sessions the flag stays false.
   */
  private Promise requestMulticlient(DlvApi.Recorded info) {
    return myRemote ? send(new DlvRequest.IsMulticlient()).onSuccess(result -> myMultiClient = result)
                    : Promises.resolvedPromise();
  }

  /**
   * startsWith also matches the form with a value, such as "-trimpath=...".
   */
  private static boolean isTrimPathParam(String p) {
    return p.startsWith("-trimpath");
  }

  /**
   * CONNECTED starts initialization, which runs only once. A DISCONNECTED connection outside
   * shutdown warns the user and stops the session if it is still running. Views are rebuilt after
   * every change. Returns null for the Kotlin callback's Unit.
   */
  private Unit onConnectionStateChanged(ConnectionState state) {
    String statusText = state.getStatus().getStatusText();
    String msg = state.getMessage();
    // The message is appended to the log line only when it differs from the status text.
    String details = msg.equals(statusText) ? "" : " (" + msg + ")";
    DlvVm.LOG.debug("Connection state changed: status=" + statusText + details);

    if (state.getStatus() == ConnectionStatus.CONNECTED) {
      initBreakpointHandlersAndSetBreakpoints();
    }
    else if (myConnection.getState().getStatus() == ConnectionStatus.DISCONNECTED && !myShutdownStarted.get()) {
      showNotification(getSession().getProject(), WARNING, GoBundle.message("go.debugger.disconnected.unexpectedly"));
      if (!getSession().isStopped()) {
        getSession().stop();
      }
    }
    getSession().rebuildViews();
    return null;
  }

  /**
   * The error text travels on the state, so the suspend context built from it can show why Delve
   * stopped.
   */
  private Promise setErrorAndConsume(String message, DlvApi.DebuggerState s) {
    s.err = message;
    return consumeDebuggerState(s);
  }

  /**
   * Handles Delve line breakpoints. Every request goes through pauseIfNeededAndProcess, so sets
   * and clears run in order and a running target is halted for them.
   */
  private final class MyBreakpointHandler extends XBreakpointHandler<XLineBreakpoint<DlvBreakpointProperties>> {
    /**
     * Promises of set requests still pending; onBreakpointsInitialized waits for them before
     * startup resumes the target.
     */
    private final Set<Promise<Void>> myBreakpointsInProgress = ContainerUtil.newConcurrentSet();

    private MyBreakpointHandler() {
      super(DlvBreakpointType.class);
    }

    /**
     * Runs r once the collected promises are processed, with errors ignored, so a breakpoint that
     * failed to set does not keep the target halted.
     */
    public void onBreakpointsInitialized(@NotNull Runnable r) {
      Promises.collectResults(myBreakpointsInProgress, true).onProcessed(o -> r.run());
    }

    @Override
    public void registerBreakpoint(@NotNull XLineBreakpoint<DlvBreakpointProperties> breakpoint) {
      XSourcePosition breakpointPosition = breakpoint.getSourcePosition();
      if (breakpointPosition == null) {
        return;
      }
      VirtualFile file = breakpointPosition.getFile();
      int line = breakpointPosition.getLine();
      XExpression expression = breakpoint.getConditionExpression();
      String condition = expression != null ? expression.getExpression() : null;

      String debuggerPath = getDebuggerPath(file);
      if (debuggerPath == null) {
        getSession().setBreakpointInvalid(breakpoint, GoBundle.message("go.debugger.cannot.find.debugger.path", file.getPath()));
      }
      else {
        AsyncPromise<Void> promise = pauseIfNeededAndProcess(() -> sendSetBreakpoint(breakpoint, line, condition, debuggerPath));
        myBreakpointsInProgress.add(promise);
        promise.onProcessed(unused -> myBreakpointsInProgress.remove(promise));
      }
    }

    @Override
    public void unregisterBreakpoint(@NotNull final XLineBreakpoint<DlvBreakpointProperties> breakpoint, boolean temporary) {
      XSourcePosition breakpointPosition = breakpoint.getSourcePosition();
      if (breakpointPosition == null) {
        return;
      }

      pauseIfNeededAndProcess(() -> {
        Integer id = breakpoints.remove(breakpoint);
        return id != null ? send(new DlvRequest.ClearBreakpoint(id)) : resolvedPromise();
      });
    }

    /**
     * Converts the 0-based IDE line to Delve's 1-based line. Success stores the Delve id and marks
     * the breakpoint verified; failure marks it invalid, and Delve's "could not find file <path>"
     * error is replaced by a message about missing debug information for that file.
     */
    private Promise<DlvApi.Breakpoint> sendSetBreakpoint(@NotNull final XLineBreakpoint<DlvBreakpointProperties> breakpoint,
                                                         final int line,
                                                         @Nullable final String condition,
                                                         @NotNull final String path) {
      return send(new DlvRequest.CreateBreakpoint(path, line + 1, condition))
        .onSuccess(b -> {
          breakpoints.put(breakpoint, b.id);
          getSession().setBreakpointVerified(breakpoint);
        })
        .onError(t -> {
          @NonNls String message = t == null ? null : t.getMessage();
          if (message != null && message.equals("could not find file " + path)) {
            message = GoBundle.message("go.debugger.no.debug.information.for.file", path);
          }
          getSession().setBreakpointInvalid(breakpoint, message);
        });
    }
  }
}
