/*
 * Drives each lesson listed in a text table through the lesson executor, one parameterized case
 * per row, and checks that it reaches completed only after its last event. lessons() splits each
 * row into an id and an event string. runsToCompleted looks the lesson up by id, opens the shared
 * learning project for the lesson's language, and starts an executor whose output goes to a list.
 * It then replays the events one by one through LessonCommand.play. The collected output is
 * attached to every failure message, so a failing case shows the executor's own prompts and
 * results.
 */
package com.selradex.lessons;

import com.intellij.host.Host;
import com.selradex.example.LessonCommand;
import kotlin.Unit;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import training.dsl.impl.LessonExecutor;
import training.learn.CourseManager;
import training.learn.course.KLesson;
import training.project.ProjectUtils;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/** 37 lessons of the course, each played from its events (as the lesson command reads them) to "completed". */
class LessonTableTest {
  /** One lesson a line: its id, then its events, separated by " | ". */
  private static final String TABLE = """
      go.onboarding.tour | action CodeCompletion | item Println | type Println(avg) | action GotoDeclaration | caret 5:6 | action RunClass | toolwindow Run
      go.code.wrapping | action ShowIntentionActions | action GoChopArgumentsIntention | replace , "Alice", 30) => ,\\n\\t\\t"Alice",\\n\\t\\t30)
      go.struct.inspection | action GotoNextError | action ShowIntentionActions | replace `json:name` => `json:"name"`
      go.comment.navigation | action GotoDeclaration | caret 4:6 | action GotoDeclaration | caret 9:6
      go.unsafe.context.cancellation | action GotoNextError | action ShowIntentionActions | replace ctx, _ := => ctx, cancel := | replace \\treturn work => \\tdefer cancel()\\n\\treturn work
      go.formatting | action ReformatCode | replace \\tX int\\n => \\tX     int\\n | replace {X:1, Label:"a"} => {X: 1, Label: "a"} | action OptimizeImports | replace "fmt"\\n\\t"os" => "fmt"
      go.running.gofmt | action ShowSettings | action ReformatCode | replace     x := 1 // one\\n    name := "go" // language\\n    fmt => \\tx := 1       // one\\n\\tname := "go" // language\\n\\tfmt
      go.comments | action CommentByLineComment | replace \\tfmt.Println("one") => //\\tfmt.Println("one") | action CommentByLineComment | replace //\\tfmt => \\tfmt | action CommentByBlockComment | replace fmt.Println("two") => /*fmt.Println("two")*/
      go.completion.time.package | action CodeCompletion | item Second | type Second | action CodeCompletion | item time.RFC3339 | type time.RFC3339
      go.basic.completion | action CodeCompletion | item ToUpper | action EditorChooseLookupItem | type ToUpper( | type s)
      go.smart.type.completion | action SmartTypeCompletion | item file | action EditorChooseLookupItem | type file
      go.type.assertions.and.switch.cases | action CodeCompletion | item (string) | type (string) | action CodeCompletion | item int | type int
      go.code.completion.for.pointers | action CodeCompletion | item &cfg | type &cfg | action CodeCompletion | item *ptr | type *ptr
      go.postfix.templates | action ExpandLiveTemplateByTab | replace err.nn => if err != nil {\\n\\t\\t\\n\\t} | action ExpandLiveTemplateByTab | replace names.for => for _, name := range names {\\n\\t\\t\\n\\t}
      go.postfix.completion | action CodeCompletion | item if | action EditorChooseLookupItem | replace \\tok. => \\tif ok {\\n\\t\\t\\n\\t}
      go.method.like.function.completion | action CodeCompletion | item len | action EditorChooseLookupItem | replace names. => len(names)
      go.better.variable.names.in.templates | action ExpandLiveTemplateByTab | replace os.Open("data.txt").var => file, err := os.Open("data.txt") | action ExpandLiveTemplateByTab | replace users.for => for _, user := range users {\\n\\t\\t\\n\\t}
      go.completion.with.tab | action CodeCompletion | item HasPrefix | action EditorChooseLookupReplace | replace HasSuffix => HasPrefix
      go.debug.function.calls | action ToggleLineBreakpoint | action DebugClass | toolwindow Debug | action SmartStepInto | item square
      go.dump.goroutines | action ToggleLineBreakpoint | action DebugClass | toolwindow Debug | action DlvDumpAction | item main.worker
      go.support.table.tests | type {"zero", 0, 0}, | action RunClass | toolwindow Run | item TestAbs/zero
      go.code.completion.for.benchmarks.bn | action CodeCompletion | item N | type N | action RunClass | toolwindow Run
      go.live.templates.vars.fori | action ExpandLiveTemplateByTab | replace fori => for i := 0; i < 3; i++ {\\n\\t\\t\\n\\t} | action ExpandLiveTemplateByTab | replace vars => var (\\n\\t\\ttotal = 0\\n\\t)
      go.working.with.types | action ShowIntentionActions | replace \\nfunc main => \\ntype Point struct {\\n}\\n\\nfunc main | action Generate | item Constructor | replace \\nfunc main => \\nfunc NewServer(host string, port int) *Server {\\n\\treturn &Server{host: host, port: port}\\n}\\n\\nfunc main
      go.implement.methods.specify.parameters | action ImplementMethods | item io.Writer | type \\n\\nfunc (w *logWriter) Write(p []byte) (n int, err error) {\\n\\tpanic("implement me")\\n}
      go.fixing.test.file | action GotoNextError | action ShowIntentionActions | replace Testsum => TestSum | action GotoNextError | action ShowIntentionActions | replace t.Fatal( => t.Fatalf(
      go.quick.fixes.refactorings.documentation | action ShowIntentionActions | replace "fmt"\\n\\t"os" => "fmt" | action Refactorings.QuickListPopupAction | item Rename... | action QuickJavaDoc | toolwindow documentation
      Goland2019.3.DeleteParameterNames | action ShowIntentionActions | replace (_ int, _ string) => (int, string)
      go.specification.for.parameters | action ShowIntentionActions | replace width, height float64 => width float64, height float64
      Goland2019.3.FillStructFields | action ShowIntentionActions | replace Person{} => Person{\\n\\t\\tName:  "",\\n\\t\\tAge:   0,\\n\\t\\tEmail: "",\\n\\t}
      go.working.with.variadic.functions | action ChangeSignature | replace nums []int => nums ...int | action ShowIntentionActions | replace []int{1, 2, 3} => 1, 2, 3
      go.better.names.for.error.variables | action RenameElement | item writeErr | replace err2 := => writeErr := | replace return err2 => return writeErr
      go.extract.methods.with.returns | action ExtractMethod | type lo, hi := bounds(values) | caret 9:2 | type \\n\\nfunc bounds(values []int) (int, int) {\\n\\tlo, hi := values[0], values[0]\\n\\tfor _, v := range values {\\n\\t\\tif v < lo {\\n\\t\\t\\tlo = v\\n\\t\\t}\\n\\t\\tif v > hi {\\n\\t\\t\\thi = v\\n\\t\\t}\\n\\t}\\n\\treturn lo, hi\\n}
      go.rename | action RenameElement | replace n := 0 => count := 0 | replace n++ => count++ | replace return n\\n => return count\\n | action RenameElement | replace cnt( => countItems( | replace cnt( => countItems(
      go.extract.variables | action IntroduceVariable | item len(items) | replace \\tfmt.Println(len(items) * 2) => \\tsize := len(items)\\n\\tfmt.Println(size * 2)
      go.inline.extracted.variable | action Inline | replace \\ttotal := unit * qty\\n\\treturn total => \\treturn unit * qty | action Inline | replace \\tunit := 5\\n\\treturn unit * qty => \\treturn 5 * qty
      go.extract.method | action ExtractMethod | type printHeader() | caret 8:2 | type \\n\\nfunc printHeader() {\\n\\tfmt.Println("=====")\\n\\tfmt.Println("Report")\\n\\tfmt.Println("=====")\\n}
      """;

  static Stream<Arguments> lessons() {
    // Rows are trimmed and blank ones dropped, then split only at the first " | " because the
    // limit is 2. Each row thus gives exactly two arguments: the id, and the remaining events
    // still joined by " | ". For the go.rename row these are "go.rename" and "action RenameElement
    // | replace n := 0 => ...". The pipe is escaped because split takes a regex, where a bare |
    // means alternation. The doubled backslashes in the text block reach the event as a backslash
    // followed by n, not as a line break, so each row stays on one line.
    return TABLE.lines().map(String::trim).filter(line -> !line.isEmpty()).map(line -> line.split(" \\| ", 2)).map(Arguments::of);
  }

  /** One learning project for all: each lesson puts its sample in its module's file. */
  @TempDir static Path dir;

  /**
   * The display name {0} is the first argument, the lesson id, so each case appears in reports
   * under its lesson's id.
   */
  @ParameterizedTest(name = "{0}")
  @MethodSource("lessons")
  void runsToCompleted(String id, String events) {
    // The host application is obtained in every case before the course manager is asked for a
    // lesson, because parameterized cases may run in any order.
    Host.application();
    KLesson lesson = CourseManager.getInstance().findLessonById(id);
    // A null lesson means the table's id does not match any lesson in the course; the id becomes
    // the failure message.
    assertNotNull(lesson, id);
    List<String> out = new ArrayList<>();
    // The output sink is a Kotlin function type, so the lambda must return Unit.INSTANCE. Each
    // line the executor emits goes into out, which feeds the failure messages and the placeholder
    // check at the end.
    LessonExecutor executor = new LessonExecutor(lesson, ProjectUtils.INSTANCE.openLearningProject(lesson.getModule().getPrimaryLanguage(), dir),
                                                 line -> { out.add(line); return Unit.INSTANCE; });
    // The executor is started before the first event, so the check in the loop sees the lesson not
    // yet completed.
    executor.start();
    // The last event completes the lesson; every task waits until then for at least one event.
    for (String event : events.split(" \\| ")) {
      // Checking before every event catches a lesson that finishes early; without this check the
      // final assertion alone would still pass.
      assertFalse(executor.getCompleted(), "completed before " + event + "\n" + String.join("\n", out));
      // A false result from play fails the case and names the event that was not applied.
      assertTrue(LessonCommand.play(executor, event), event);
    }
    assertTrue(executor.getCompleted(), String.join("\n", out));
    // The (?s) flag lets the pattern span lines. It rejects output that still holds an unfilled
    // placeholder such as {0}, or a "check failed" note. For example, "Press {1} to continue"
    // would fail here.
    assertFalse(String.join("\n", out).matches("(?s).*(\\{\\d}|check failed).*"), String.join("\n", out));
  }
}
