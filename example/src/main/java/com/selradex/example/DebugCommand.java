/*
 * Drives a Go debug session from a terminal. run parses the target (a package directory, or
 * host:port for a remote configuration), registers the --break breakpoints and starts the profile
 * through the runner found for the executor. It then reads one command per line until input ends
 * or the session has stopped. The static fields carry state between commands: ourDir anchors
 * relative file paths, ourProject holds the breakpoints, ourSession is the live session and
 * ourShownContext is the last stop printed. Asynchronous platform callbacks (stack frames,
 * variables, evaluation, goroutine lists) become blocking calls through a CompletableFuture with a
 * timeout, and state changes are awaited by polling in waitFor.
 */
package com.selradex.example;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.host.Host;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.impl.XSourcePositionImpl;
import com.intellij.xdebugger.impl.breakpoints.XLineBreakpointImpl;
import com.intellij.xdebugger.impl.ui.tree.nodes.WatchNodeImpl;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import com.intellij.xdebugger.stepping.XSmartStepIntoVariant;
import com.selradex.dlv.DlvDebugProcess;
import com.selradex.dlv.DlvStackFrame;
import com.selradex.dlv.DlvValueRenderer;
import com.selradex.dlv.DlvValueRenderers;
import com.selradex.dlv.DlvXValue;
import com.selradex.dlv.breakpoint.DlvBreakpointType;
import com.selradex.dlv.dump.DlvDumpAction;
import com.selradex.dlv.replay.DlvRecordAndReplayRunner;
import com.selradex.execution.DlvRemoteDebugDisconnectOption;
import com.selradex.execution.GoRemoteDebugConfigurationType.DlvRemoteDebugConfiguration;
import com.selradex.execution.GoRunConfigurationBase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * {@code debug <package dir> [--record] [--break <file>:<line>[:<condition>]]...} and
 * {@code debug-remote <host>:<port> [--disconnect ask|stop|leave] [--break ...]...}: plays the debugger window. It starts
 * the session through the plug-in's runner, prints each stop, and reads commands on standard input: resume, over, into,
 * out, runto FILE:LINE, smartinto [CALL], pause, frames, vars [FRAME], eval EXPR, hex|bin|dec VAR, goroutines, dump, break FILE:LINE[:COND],
 * clear FILE:LINE, stop.
 */
public final class DebugCommand {
  /**
   * Maps each command word to the renderer display name that render() looks for among
   * DlvValueRenderers, so "hex" selects the renderer named "Hex".
   */
  private static final Map<String, String> RENDERERS = Map.of("hex", "Hex", "bin", "Binary", "dec", "Decimal");
  /**
   * Base for the relative FILE paths of break, clear and runto: the package directory for debug,
   * the working directory for debug-remote.
   */
  private static Path ourDir;
  private static Project ourProject;
  /**
   * Set once in run, from the debugger manager's current session right after execute; every later
   * command reads it.
   */
  private static XDebugSession ourSession;
  /**
   * Last suspend context printed by printStop, compared by identity so that one stop is printed
   * only once.
   */
  private static XSuspendContext ourShownContext;

  public static void run(String[] args) throws Exception {
    // Only the exact word debug-remote selects the remote branch; any other command word takes the
    // local package path.
    boolean remote = args[0].equals("debug-remote");
    if (args.length < 2) {
      System.err.println("usage: debug <package dir> [--break <file>:<line>[:<condition>]]... | debug-remote <host>:<port> [--disconnect ask|stop|leave]");
      System.exit(2);
    }
    ourDir = remote ? Path.of("").toAbsolutePath() : Path.of(args[1]).toAbsolutePath().normalize();
    ourProject = Host.openProject(ourDir);
    RunProfile profile;
    if (remote) {
      // The host is everything before the last colon and the port everything after it:
      // "localhost:2345" gives host localhost and port 2345, and "[::1]:2345" keeps the host
      // "[::1]" whole.
      DlvRemoteDebugConfiguration config = new DlvRemoteDebugConfiguration("Go Remote " + args[1]);
      config.setHost(args[1].substring(0, args[1].lastIndexOf(':')));
      config.setPort(Integer.parseInt(args[1].substring(args[1].lastIndexOf(':') + 1)));
      profile = config;
      // Options are read as pairs, and i + 1 < args.length ignores a trailing flag that has no
      // value. The value is upper-cased to match the enum constant, so "leave" becomes LEAVE, and
      // valueOf throws on an unknown word.
      for (int i = 2; i + 1 < args.length; i++) {
        if (args[i].equals("--disconnect")) config.setDisconnectOption(DlvRemoteDebugDisconnectOption.valueOf(args[i + 1].toUpperCase(Locale.ROOT)));
      }
    }
    else {
      // The local configuration is named after the directory's last segment, so /work/hello gives
      // "hello", and it gets the full directory path.
      profile = new GoRunConfigurationBase<>(ourDir.getFileName().toString(), ourDir.toString(), "", "");
    }
    // Breakpoints are registered before execute so that they are in the project when the run
    // starts. They are printed only after the session exists, because printBreakpoint waits for
    // their verification by the running debugger.
    List<XLineBreakpointImpl<?>> breakpoints = new ArrayList<>();
    for (int i = 2; i + 1 < args.length; i++) {
      if (args[i].equals("--break")) breakpoints.add(addBreakpoint(args[i + 1]));
    }

    // --record runs the profile as the IDE's record-and-debug executor does.
    Executor executor = List.of(args).contains("--record") ? new DefaultDebugExecutor() {
      @Override public String getId() { return DlvRecordAndReplayRunner.EXECUTOR_ID; }
    } : new DefaultDebugExecutor();
    // getRunner looks up the runner by executor id and profile, so with --record the overridden
    // getId decides which runner takes the run.
    ProgramRunner<?> runner = ProgramRunner.getRunner(executor.getId(), profile);
    runner.execute(new ExecutionEnvironment(executor, runner, profile, ourProject));
    // Relies on execute having made the new session the project's current one by the time it
    // returns; every command after this reads ourSession.
    ourSession = XDebuggerManager.getInstance(ourProject).getCurrentSession();
    // Completed by sessionStopped; the end of run waits on it so that "Debug session ended" is
    // printed after the session has shut down.
    CompletableFuture<Void> stopped = new CompletableFuture<>();
    ourSession.addSessionListener(new XDebugSessionListener() {
      // sessionPaused is called by the debugger, not by this thread. printStop is synchronized and
      // compares the context, so a stop seen both here and by the check after registration is
      // printed once.
      @Override public void sessionPaused() { printStop(); }
      @Override public void sessionStopped() { stopped.complete(null); }
    });
    breakpoints.forEach(DebugCommand::printBreakpoint);
    // The program may have stopped before the listener was added.
    if (ourSession.isPaused()) printStop();
    // Waits up to 60 seconds for the first stop or the end of the program before reading input, so
    // the first "Stopped at" line comes before any reply.
    waitFor(() -> ourSession.isPaused() || ourSession.isStopped(), 60);

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    // isStopped is checked before each read, so the loop ends on end of input or when the program
    // has stopped by the time the next line is read.
    for (String line; !ourSession.isStopped() && (line = in.readLine()) != null; ) {
      // Splits once at the first run of whitespace: "eval a + b" gives the word "eval" and the
      // argument "a + b", and a blank line gives [""], which the empty case ignores.
      String[] cmd = line.trim().split("\\s+", 2);
      String arg = cmd.length > 1 ? cmd[1] : "";
      try {
        switch (cmd[0]) {
          case "" -> { }
          case "resume" -> step(ourSession::resume, 1);
          case "over" -> step(() -> ourSession.stepOver(false), 30);
          case "into" -> step(ourSession::stepInto, 30);
          case "out" -> step(ourSession::stepOut, 30);
          // position() resolves FILE:LINE against ourDir, and anything after a second colon is
          // dropped.
          case "runto" -> step(() -> ourSession.runToPosition(position(arg), false), 30);
          case "smartinto" -> smartStepInto(ourSession.getDebugProcess().getSmartStepIntoHandler(), arg);
          case "pause" -> {
            ourSession.pause();
            waitFor(() -> ourSession.isPaused() || ourSession.isStopped(), 10);
          }
          case "frames" -> {
            List<? extends XStackFrame> frames = frames(context().getActiveExecutionStack());
            for (int i = 0; i < frames.size(); i++) System.out.println("#" + i + " " + describe(frames.get(i)));
          }
          case "vars" -> {
            // With no argument the top frame #0 is shown; "vars 2" shows frame #2 as numbered by
            // the frames command.
            for (XValueNodeImpl node : variables(frame(arg.isEmpty() ? 0 : Integer.parseInt(arg)))) {
              print("", node);
              // Only one level is expanded: once loaded (up to 10 seconds), the children of a
              // structured value are printed indented by four spaces, and their own children are
              // not.
              if (node.hasChildren()) {
                node.expand();
                waitFor(node::isChildrenLoaded, 10);
                for (XValueNodeImpl child : node.getChildren()) print("    ", child);
              }
            }
          }
          case "eval" -> eval(arg);
          // "hex x" applies the Hex renderer to the variable x of the top frame.
          case "hex", "bin", "dec" -> render(arg, RENDERERS.get(cmd[0]));
          case "goroutines" -> goroutines();
          case "dump" -> dump();
          case "break" -> printBreakpoint(addBreakpoint(arg));
          case "clear" -> clearBreakpoint(arg);
          case "stop" -> ourSession.stop();
          default -> System.out.println("unknown command: " + cmd[0]);
        }
      }
      catch (IllegalStateException e) {
        // Commands report user-level conditions as IllegalStateException (program running, no
        // frame, no call, no variable), and the message becomes the reply; any other exception
        // leaves run through its throws clause.
        System.out.println(e.getMessage());
      }
    }
    // Reached on end of input or once the program has stopped. It stops a session that is still
    // running, then waits up to 20 seconds for sessionStopped, and get throws TimeoutException if
    // that callback does not come.
    ourSession.stop();
    stopped.get(20, TimeUnit.SECONDS);
    System.out.println("Debug session ended");
  }

  private static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
    // Polls every 20 ms until the condition holds or the deadline passes. A timeout returns
    // silently, so callers read the session state again themselves. seconds is widened to long
    // before the multiplication.
    for (long end = System.currentTimeMillis() + seconds * 1000L; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
    }
  }

  /** Runs an execution command, then waits a while for the next stop (after resume only briefly, so that pause can follow). */
  private static void step(Runnable command, int seconds) throws InterruptedException {
    // Execution commands need a paused program; the message reaches the user through the loop's
    // catch.
    if (!ourSession.isPaused()) throw new IllegalStateException("The program is running");
    command.run();
    // First waits up to 5 seconds for the pause to end; otherwise the second wait would return at
    // once on the old paused state.
    waitFor(() -> !ourSession.isPaused(), 5);
    waitFor(() -> ourSession.isPaused() || ourSession.isStopped(), seconds);
  }

  /** Smart step into: with no text, lists the calls of the current line; with one, steps into the call shown so. */
  private static <V extends XSmartStepIntoVariant> void smartStepInto(XSmartStepIntoHandler<V> handler, String text) throws InterruptedException {
    // The variants come from the top frame of the active stack, so they are the calls on the
    // current line of the selected goroutine.
    List<V> variants = handler.computeSmartStepVariants(context().getActiveExecutionStack().getTopFrame().getSourcePosition());
    if (text.isEmpty()) {
      variants.forEach(v -> System.out.println(v.getText()));
      return;
    }
    // The text must equal a variant's getText exactly; the listing form prints those same texts so
    // that one can be given back.
    V variant = variants.stream().filter(v -> v.getText().equals(text)).findFirst().orElseThrow(() -> new IllegalStateException("No call " + text + " on this line"));
    // The cast reaches XDebugSessionImpl.smartStepInto, which takes the handler together with the
    // chosen variant. Going through step refuses a running program and waits for the next stop.
    step(() -> ((XDebugSessionImpl)ourSession).smartStepInto(handler, variant), 30);
  }

  /** Shows each stop once, whether the listener or the start sees it first. */
  private static synchronized void printStop() {
    // A new stop brings a new suspend context object; a second call for the same stop sees the
    // same object and returns early.
    if (context() == ourShownContext) return;
    ourShownContext = context();
    XStackFrame top = context().getActiveExecutionStack().getTopFrame();
    // Prints the top frame through describe, or "?" when the stack has no top frame, followed by
    // the active stack's display name in brackets.
    System.out.println("Stopped at " + (top != null ? describe(top) : "?") + " [" + context().getActiveExecutionStack().getDisplayName() + "]");
  }

  private static String describe(XStackFrame frame) {
    XSourcePosition position = frame.getSourcePosition();
    // The cast means describe handles only frames produced by the Delve process; a location
    // without a function prints "?" as the function name.
    DlvStackFrame dlvFrame = (DlvStackFrame)frame;
    String function = dlvFrame.getLocation().function != null ? dlvFrame.getLocation().function.name : "?";
    return function + " " + (position != null ? position.getFile().getName() + ":" + (position.getLine() + 1) : dlvFrame.getLocation().file);
  }

  private static XSuspendContext context() {
    XSuspendContext context = ourSession.getSuspendContext();
    // A null suspend context means the program is running; every command that reads frames or
    // variables fails here with this message.
    if (context == null) throw new IllegalStateException("The program is running");
    return context;
  }

  private static XSourcePosition position(String fileAndLine) {
    int colon = fileAndLine.indexOf(':');
    // The path before the first colon is resolved against ourDir and normalized, so
    // "../lib/a.go:3" can point outside the package directory.
    String path = ourDir.resolve(fileAndLine.substring(0, colon)).normalize().toString();
    return XSourcePositionImpl.create(LocalFileSystem.getInstance().findFileByPath(path), Integer.parseInt(fileAndLine.substring(colon + 1).split(":")[0]) - 1);
  }

  private static XLineBreakpointImpl<?> addBreakpoint(String spec) {
    String[] parts = spec.split(":", 3);
    XBreakpointManager manager = XDebuggerManager.getInstance(ourProject).getBreakpointManager();
    // Finds the Delve line-breakpoint type among the registered breakpointType extensions by its
    // class.
    DlvBreakpointType type = ExtensionPointName.<Object>create("com.intellij.xdebugger.breakpointType").findExtension(DlvBreakpointType.class);
    String path = ourDir.resolve(parts[0]).normalize().toString();
    // The project keeps its breakpoints between runs: one set before on this line is replaced.
    removeBreakpoints(manager, position(parts[0] + ":" + parts[1]));
    // The breakpoint is keyed by the file's URL and the 0-based line, the same line position()
    // computes for the removal above.
    XLineBreakpointImpl<?> breakpoint = manager.addLineBreakpoint(type, VfsUtilCore.pathToUrl(path), Integer.parseInt(parts[1]) - 1, null);
    // Only a spec with a third part gets a condition; "main.go:12" makes an unconditional
    // breakpoint.
    if (parts.length > 2) breakpoint.setCondition(parts[2]);
    return breakpoint;
  }

  private static void printBreakpoint(XLineBreakpointImpl<?> breakpoint) {
    try {
      // isVerified stays null until the debugger has accepted or rejected the breakpoint. The wait
      // ends on that, on a stopped session or after 20 seconds, and an interrupt just ends it
      // early.
      waitFor(() -> breakpoint.isVerified() != null || ourSession.isStopped(), 20);
    }
    catch (InterruptedException ignored) {
    }
    XSourcePosition position = breakpoint.getSourcePosition();
    String where = (position != null ? position.getFile().getName() : "?") + ":" + (breakpoint.getLine() + 1);
    // Three outcomes: null prints "not set", true prints "verified", false prints "invalid:" with
    // the debugger's error message.
    System.out.println("Breakpoint " + where + (breakpoint.isVerified() == null ? " not set" : breakpoint.isVerified() ? " verified" : " invalid: " + breakpoint.getErrorMessage()));
  }

  private static boolean removeBreakpoints(XBreakpointManager manager, XSourcePosition target) {
    boolean removed = false;
    // Checks every breakpoint in the project, of any type, and removes each one on the same file
    // and 0-based line, so duplicates go together.
    for (XBreakpoint<?> breakpoint : manager.getAllBreakpoints()) {
      XSourcePosition position = breakpoint.getSourcePosition();
      // A null target, or a breakpoint without a source position, never matches, so nothing is
      // removed for it.
      if (target != null && position != null && position.getFile().equals(target.getFile()) && position.getLine() == target.getLine()) {
        manager.removeBreakpoint(breakpoint);
        removed = true;
      }
    }
    return removed;
  }

  private static void clearBreakpoint(String spec) {
    boolean removed = removeBreakpoints(XDebuggerManager.getInstance(ourProject).getBreakpointManager(), position(spec));
    // Reports from the boolean that removeBreakpoints returns, echoing the spec as typed.
    System.out.println(removed ? "Breakpoint " + spec + " cleared" : "No breakpoint at " + spec);
  }

  private static List<? extends XStackFrame> frames(XExecutionStack stack) throws Exception {
    CompletableFuture<List<? extends XStackFrame>> result = new CompletableFuture<>();
    // Asks for frames from index 0; the first batch completes the future, and later batches are
    // ignored because a completed CompletableFuture keeps its first value.
    stack.computeStackFrames(0, new XExecutionStack.XStackFrameContainer() {
      @Override public void addStackFrames(List<? extends XStackFrame> frames, boolean last) { result.complete(frames); }
      @Override public void errorOccurred(String errorMessage) { result.completeExceptionally(new IllegalStateException(errorMessage)); }
    });
    // Waits up to 20 seconds. A reported error completes the future exceptionally, and get then
    // throws ExecutionException with the IllegalStateException as its cause.
    return result.get(20, TimeUnit.SECONDS);
  }

  private static XStackFrame frame(int index) throws Exception {
    List<? extends XStackFrame> frames = frames(context().getActiveExecutionStack());
    // An index past the last frame gives "No frame N"; "vars 5" with three frames fails here.
    if (index >= frames.size()) throw new IllegalStateException("No frame " + index);
    return frames.get(index);
  }

  private static List<XValueNodeImpl> variables(XStackFrame frame) throws Exception {
    CompletableFuture<XValueChildrenList> result = new CompletableFuture<>();
    // Same callback-to-future pattern as frames: the first batch of the frame's children is taken,
    // with a 20-second limit.
    frame.computeChildren(new XCompositeNode() {
      @Override public void addChildren(XValueChildrenList children, boolean last) { result.complete(children); }
      @Override public void setErrorMessage(String errorMessage) { result.completeExceptionally(new IllegalStateException(errorMessage)); }
    });
    XValueChildrenList children = result.get(20, TimeUnit.SECONDS);
    List<XValueNodeImpl> nodes = new ArrayList<>();
    // Each child is wrapped in an XValueNodeImpl and computePresentation is started; the value
    // arrives later, which is why print waits for it.
    for (int i = 0; i < children.size(); i++) nodes.add(new XValueNodeImpl(children.getName(i), children.getValue(i)).computePresentation());
    return nodes;
  }

  private static void print(String indent, XValueNodeImpl node) throws InterruptedException {
    // Waits up to 10 seconds for the presentation; if it has not arrived, the value prints as
    // null.
    waitFor(() -> node.getRawValue() != null, 10);
    // Output form is "name = value (type)", with the type part left out when the node has no type.
    System.out.println(indent + node.getName() + " = " + node.getRawValue() + (node.getType() != null ? " (" + node.getType() + ")" : ""));
  }

  private static void eval(String expression) throws Exception {
    CompletableFuture<XValue> result = new CompletableFuture<>();
    // The expression is evaluated by the top frame's evaluator, so its names resolve in the
    // innermost frame of the active goroutine.
    frame(0).getEvaluator().evaluate(expression, new XDebuggerEvaluator.XEvaluationCallback() {
      @Override public void evaluated(XValue value) { result.complete(value); }
      @Override public void errorOccurred(String errorMessage) { result.completeExceptionally(new IllegalStateException("error: " + errorMessage)); }
    }, null);
    try {
      // The watch node takes the expression as its name, so the reply reads "expression = value
      // (type)".
      print("", new WatchNodeImpl(() -> expression, result.get(20, TimeUnit.SECONDS)).computePresentation());
    }
    catch (java.util.concurrent.ExecutionException e) {
      // Evaluation errors come back as the cause of ExecutionException, already prefixed "error:
      // ", and are printed as one line instead of being thrown.
      System.out.println(e.getCause().getMessage());
    }
  }

  private static void render(String name, String rendererName) throws Exception {
    XStackFrame frame = frame(0);
    // Searches the top frame's variables by exact name; the first node with that name is used.
    for (XValueNodeImpl node : variables(frame)) {
      if (!node.getName().equals(name)) continue;
      DlvValueRenderer renderer = DlvValueRenderers.getAllRenderers().stream().filter(r -> r.getName().equals(rendererName)).findFirst().orElseThrow();
      // Applicability is checked on the node's Delve value before anything is changed, so a format
      // that does not fit leaves the variable as it was.
      if (!renderer.isApplicable(DlvXValue.getNodeValue(node))) throw new IllegalStateException(rendererName + " does not apply to " + name);
      DlvDebugProcess process = (DlvDebugProcess)ourSession.getDebugProcess();
      // Records the renderer for this frame and node in the process's renderer set, then
      // recomputes the node's presentation so that the new form is printed.
      process.getRenderers().setRenderer((DlvStackFrame)frame, node, renderer);
      print("", node.computePresentation());
      return;
    }
    // Reached only when no top-frame variable has that name.
    throw new IllegalStateException("No variable " + name);
  }

  private static void goroutines() throws Exception {
    CompletableFuture<List<? extends XExecutionStack>> result = new CompletableFuture<>();
    // Asks the suspend context for its goroutine stacks and takes the first batch delivered,
    // waiting up to 20 seconds.
    context().computeExecutionStacks(new XSuspendContext.XExecutionStackContainer() {
      @Override public void addExecutionStack(List<? extends XExecutionStack> stacks, boolean last) { result.complete(stacks); }
      @Override public void errorOccurred(String errorMessage) { result.completeExceptionally(new IllegalStateException(errorMessage)); }
    });
    XExecutionStack active = context().getActiveExecutionStack();
    for (XExecutionStack stack : result.get(20, TimeUnit.SECONDS)) {
      List<? extends XStackFrame> frames = frames(stack);
      // The active stack is marked with "* " and the others with two spaces. Each line shows the
      // stack's display name and its top frame through describe, and nothing after the name when
      // the stack has no frames.
      System.out.println((stack == active ? "* " : "  ") + stack.getDisplayName() + " " + (frames.isEmpty() ? "" : describe(frames.get(0))));
    }
  }

  /** The dump action from the debugger's toolbar, as registerAdditionalActions put it there. */
  private static void dump() throws InterruptedException {
    DefaultActionGroup toolbar = new DefaultActionGroup();
    DlvDebugProcess process = (DlvDebugProcess)ourSession.getDebugProcess();
    // Builds a toolbar group only to let the debug process register its extra actions into it; the
    // other two groups are passed empty and not read.
    process.registerAdditionalActions(toolbar, new DefaultActionGroup(), new DefaultActionGroup());
    for (AnAction action : toolbar.getChildActionsOrStubs()) {
      if (!(action instanceof DlvDumpAction)) continue;
      // The event's data context answers only the project key; every other key resolves to null.
      AnActionEvent event = AnActionEvent.createFromDataContext("DebuggerToolbar", new Presentation(), id -> CommonDataKeys.PROJECT.is(id) ? ourProject : null);
      action.update(event);
      // update decides enablement from that event; a disabled action is reported to the user
      // instead of performed.
      if (!event.getPresentation().isEnabled()) throw new IllegalStateException("Dump Goroutines is disabled");
      Object previous = process.getLastSelectedDump();
      action.actionPerformed(event);
      // The previous dump is compared by identity. The wait ends when a different dump is
      // selected, or when no dump is in progress and the session has stopped, or after 30 seconds.
      waitFor(() -> process.getLastSelectedDump() != previous || !process.isThreadDumpInProgress() && ourSession.isStopped(), 30);
    }
  }
}
