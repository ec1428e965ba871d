/*
 * Drives DebugCommand.run as the debug and debug-remote commands would be run. Each test feeds a
 * script of debugger commands through System.in and checks the text printed to System.out.
 * program() copies the Go program from test resources into the temporary directory and gives it
 * the installed Go as its SDK. debug() builds the argument list, turning each breakpoint into a
 * --break pair. count() counts how many times a piece of text occurs. The remote test builds the
 * program itself and starts a headless dlv, so go and dlv must be on the PATH.
 */
package com.selradex.dlv;

import com.intellij.host.Host;
import com.selradex.example.DebugCommand;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The debugger's jobs through the example's debug command, on the Go program in test resources (dlv/main.go).
 */
class DlvDebuggerTest {
  /**
   * JUnit gives each test a new temporary directory; program() copies the sources into it.
   */
  @TempDir Path dir;

  /** The program in a project whose SDK is the installed Go (the Stringer emulation reads the SDK's builtin types). */
  private Path program() throws IOException {
    // REPLACE_EXISTING is needed because the remote test calls program() a second time through the
    // build.
    for (String name : List.of("go.mod", "main.go")) {
      try (InputStream in = getClass().getResourceAsStream("/dlv/" + name)) {
        Files.copy(in, dir.resolve(name), StandardCopyOption.REPLACE_EXISTING);
      }
    }
    GoSdkService sdk = GoSdkService.getInstance(Host.openProject(dir));
    Host.application().invokeAndWait(() -> sdk.setSdk(GoSdk.fromHomePath("/usr/lib/go")));
    return dir;
  }

  /** Runs the command with the commands on its standard input; gives what it printed. */
  private static String run(String commands, String... args) throws Exception {
    // The real streams are saved here and restored in finally, so a command that throws does not
    // leave System.out and System.in redirected for later tests.
    PrintStream out = System.out;
    InputStream in = System.in;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
    System.setIn(new ByteArrayInputStream(commands.getBytes(StandardCharsets.UTF_8)));
    try {
      DebugCommand.run(args);
    }
    finally {
      System.setOut(out);
      System.setIn(in);
    }
    String text = bytes.toString(StandardCharsets.UTF_8);
    // Echoes the captured text to the real output, so it shows in the test log.
    System.out.println(text);
    return text;
  }

  private String debug(String commands, String... breakpoints) throws Exception {
    List<String> args = new ArrayList<>(List.of("debug", program().toString()));
    for (String b : breakpoints) args.addAll(List.of("--break", b));
    return run(commands, args.toArray(new String[0]));
  }

  private static int count(String text, String part) {
    // Pattern.quote makes the search text literal. The limit of -1 keeps trailing empty strings,
    // so a match at the very end still counts: "a,b," split on "," gives 3 pieces, and so a count
    // of 2.
    return text.split(Pattern.quote(part), -1).length - 1;
  }

  @Test
  void breakpointsAreVerifiedOrRejectedAndTheSessionEndsWithTheProgram() throws Exception {
    Files.createDirectories(dir.resolve("notes"));
    Files.writeString(dir.resolve("notes/extra.go"), "package notes\n");
    String out = debug("resume\n", "main.go:37", "main.go:38", "notes/extra.go:1");
    assertTrue(out.contains("Breakpoint main.go:37 verified"), out);
    assertTrue(out.contains("Breakpoint main.go:38 invalid: could not find statement at " + dir.resolve("main.go") + ":38"), out);
    assertTrue(out.contains("Breakpoint extra.go:1 invalid: The program has no debug information for " + dir.resolve("notes/extra.go")), out);
    assertTrue(out.contains("Stopped at main.main main.go:37 [Goroutine 1]"), out);
    assertTrue(out.contains("api:8080 1h2m3.5s 2023-03-04 05:06:07 +0000 UTC 192.168.1.10"), out);
    // The program prints "done" before the session ends, so the session ends when the program
    // exits.
    assertTrue(out.indexOf("done") < out.indexOf("Debug session ended"), out);
  }

  @Test
  void conditionalBreakpointStopsOnlyWhereItsConditionHoldsAndBreakpointsChangeDuringTheRun() throws Exception {
    // The condition lets only one pass of main.go:24 stop the program. A breakpoint added at 46
    // while stopped is hit after resume. Clearing 47, where there is no breakpoint, is reported;
    // it is not an error.
    String out = debug("vars\nbreak main.go:46\nresume\nclear main.go:46\nclear main.go:47\nresume\n", "main.go:24:id == 2 && i == 3");
    assertEquals(2, count(out, "Stopped at"), out);
    assertTrue(out.contains("Stopped at main.work main.go:24"), out);
    assertTrue(out.contains("id = 2 (int)") && out.contains("sum = 6 (int)") && out.contains("i = 3 (int)"), out);
    assertTrue(out.contains("Breakpoint main.go:46 verified\nStopped at main.main main.go:46"), out);
    assertTrue(out.contains("Breakpoint main.go:46 cleared\nNo breakpoint at main.go:47"), out);
    assertTrue(out.contains("Debug session ended"), out);
  }

  @Test
  void steppingRunningToALineAndStopping() throws Exception {
    String out = debug("over\nruntoline main.go:33\nrunto main.go:33\ninto\nout\nstop\n", "main.go:30");
    List<String> stops = new ArrayList<>();
    Matcher m = Pattern.compile("Stopped at (\\S+ \\S+)").matcher(out);
    while (m.find()) stops.add(m.group(1));
    assertEquals("main.main main.go:30", stops.get(0), out);
    assertEquals("main.main main.go:31", stops.get(1), out);
    assertEquals("main.main main.go:33", stops.get(2), out);
    // Only the function and file are checked, because the line in ip.go is not fixed.
    assertTrue(stops.get(3).startsWith("net.ParseIP ip.go:"), out);
    assertEquals("main.main main.go:33", stops.get(4), out);
    assertTrue(out.contains("unknown command: runtoline"), out);
    assertFalse(out.contains("api:8080"), "stop kills the program: " + out);
    assertTrue(out.contains("Debug session ended"), out);
  }

  @Test
  void smartStepIntoListsTheLineCallsAndStepsThroughTheOthersIntoTheChosenOne() throws Exception {
    String out = debug("smartinto\nsmartinto nosuch\nsmartinto net.CIDRMask\nstop\n", "main.go:34");
    assertTrue(out.contains("net.CIDRMask\nones\nNo call nosuch on this line\nStopped at net.CIDRMask ip.go:"), out);
    assertEquals(2, count(out, "Stopped at"), out);
  }

  @Test
  void pauseHaltsTheRunningProgram() throws Exception {
    // While the program runs, frames reports "The program is running". After pause it lists frames
    // again. "done" is missing, which shows the program was halted before it finished.
    String out = debug("resume\nframes\npause\nframes\nstop\n", "main.go:50");
    assertEquals(2, count(out, "Stopped at"), out);
    assertTrue(out.indexOf("The program is running") < out.lastIndexOf("Stopped at"), out);
    assertTrue(out.lastIndexOf("#0 ") > out.lastIndexOf("Stopped at"), out);
    assertFalse(out.contains("done"), out);
  }

  @Test
  void framesVariablesAndEvaluation() throws Exception {
    // The number after vars picks a frame, and 9 has no frame. The evaluation 8080 * 2 gives
    // 16160.
    String out = debug("frames\nvars 1\nvars\neval srv.Port * 2\neval nosuch\nvars 9\nstop\n", "main.go:50");
    assertTrue(out.contains("#0 main.main main.go:50\n#1 runtime.main proc.go:"), out);
    assertTrue(out.contains("count = 255 (int)") && out.contains("results = len:0, cap:3 (chan int)"), out);
    assertTrue(out.contains("srv.Port * 2 = 16160 (int)"), out);
    assertTrue(out.contains("error: could not find symbol value for nosuch"), out);
    assertTrue(out.contains("No frame 9"), out);
    assertTrue(out.contains("req = GET http://example.com/path (net/http.Request)\n    Method = \"GET\" (string)\n    URL = {Scheme: \"http\""), out);
  }

  @Test
  void valuesReadAsTheirTypesShowThem() throws Exception {
    // hex, bin and dec change how count (255) is shown: 0xFF, then 0b11111111, then 255. The
    // duration shows its nanoseconds next to its String() text: 3723.5 s is 1h2m3.5s.
    String out = debug("vars\nhex count\nbin count\ndec count\nhex srv\neval &srv\nstop\n", "main.go:50");
    assertTrue(out.contains("timeout = 3723500000000 1h2m3.5s (time.Duration)"), out);
    assertTrue(out.contains("start = 2023-03-04 05:06:07 +0000 (time.Time)"), out);
    assertTrue(out.contains("ip = 192.168.1.10 (net.IP)"), out);
    assertTrue(out.contains("mask = fffff000 /20"), out);
    assertTrue(out.contains("network = 10.0.0.0/8 (net.IPNet)"), out);
    assertTrue(out.contains("count = 0xFF (int)\ncount = 0b11111111 (int)\ncount = 255 (int)"), out);
    assertTrue(out.contains("Hex does not apply to srv"), out);
    assertTrue(out.contains("srv = api:8080 (main.Server)"), out);
    assertTrue(out.contains("&srv = {...} (*main.Server)"), "a String() that can't be read falls back: " + out);
  }

  @Test
  void goroutinesAndADumpWhileRunning() throws Exception {
    // The condition stops the program in the work goroutine, marked with * in the list of
    // goroutines. The dump resumes the program, and pause stops it again, which makes the second
    // stop.
    String out = debug("goroutines\nresume\ndump\npause\nstop\n", "main.go:24:id == 3 && i == 0");
    assertTrue(Pattern.compile("\\* Goroutine \\d+ main\\.work main\\.go:24").matcher(out).find(), out);
    assertTrue(out.contains("  Goroutine 1 "), out);
    String dump = out.substring(out.indexOf("Goroutine 1\n"));
    assertTrue(dump.contains("  main.main\n      " + dir.resolve("main.go") + ":53"), out);
    assertEquals(2, count(out, "Stopped at"), "the dump resumes the program, which pause then stops: " + out);
  }

  @Test
  void remoteSessionLeavesOrStopsTheDelveServer() throws Exception {
    Path bin = dir.resolve("prog");
    // The -N and -l gc flags turn off optimisation and inlining, so lines and variables match the
    // source.
    Process build = new ProcessBuilder("go", "build", "-gcflags=all=-N -l", "-o", bin.toString(), ".").directory(program().toFile()).inheritIO().start();
    assertEquals(0, build.waitFor());
    // Listening on port 0 lets the system choose a free port. --accept-multiclient lets the second
    // session connect after the first one leaves.
    Process dlv = new ProcessBuilder("dlv", "exec", bin.toString(), "--headless", "--listen=127.0.0.1:0", "--api-version=2", "--accept-multiclient")
      .redirectErrorStream(true).start();
    try {
      // The first line dlv prints gives the address it is listening on.
      Matcher m = Pattern.compile("API server listening at: (\\S+)").matcher(new BufferedReader(new InputStreamReader(dlv.getInputStream())).readLine());
      assertTrue(m.find());
      String breakpoint = dir.resolve("main.go") + ":39";
      String out = run("vars\nstop\n", "debug-remote", m.group(1), "--disconnect", "leave", "--break", breakpoint);
      assertTrue(out.contains("Stopped at main.main main.go:39") && out.contains("count = 255 (int)"), out);
      // A timeout (false) shows that dlv is still running after the session chose "leave".
      assertFalse(dlv.waitFor(2, TimeUnit.SECONDS), "left running");

      out = run("stop\n", "debug-remote", m.group(1), "--disconnect", "stop", "--break", breakpoint);
      // The second session verifies the breakpoint again, which shows that the first session
      // removed its breakpoints when it left.
      assertTrue(out.contains("Breakpoint main.go:39 verified"), "the first session cleared its breakpoints: " + out);
      assertTrue(dlv.waitFor(10, TimeUnit.SECONDS), "stopped");
    }
    finally {
      // Forcibly ends dlv so it does not outlive a failed test.
      dlv.destroyForcibly();
    }
  }
}
