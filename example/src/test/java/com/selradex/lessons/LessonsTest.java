/*
 * Exercises the course catalogue and single lessons through the lesson executor, with each test
 * opening its own learning project in a fresh temporary directory. start looks a lesson up, opens
 * the project, flushes pending host work and starts an executor whose output lines collect in out;
 * play feeds events in order and requires each one to be accepted. The project field is shared
 * between start and the after-each hook, which closes the project so the next test begins with
 * none open.
 */
package com.selradex.lessons;

import com.intellij.host.Host;
import com.intellij.openapi.project.Project;
import com.selradex.example.LessonCommand;
import kotlin.Unit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import training.dsl.impl.LessonExecutor;
import training.learn.CourseManager;
import training.learn.course.IftModule;
import training.learn.course.KLesson;
import training.project.ProjectUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class LessonsTest {
  @TempDir Path dir;
  /**
   * Every line the executor emits collects here; the tests check task prompts and "passed" lines
   * against it.
   */
  private final List<String> out = new ArrayList<>();
  private Project project;

  @AfterEach
  void close() {
    // project stays null when a test never calls start, as in the catalogue test, so there is
    // nothing to close.
    if (project != null) Host.closeProject(project);
  }

  private LessonExecutor start(String lessonId) {
    Host.application();
    KLesson lesson = CourseManager.getInstance().findLessonById(lessonId);
    assertNotNull(lesson, lessonId);
    project = ProjectUtils.INSTANCE.openLearningProject(lesson.getModule().getPrimaryLanguage(), dir);
    Host.flush();
    LessonExecutor executor = new LessonExecutor(lesson, project, line -> { out.add(line); return Unit.INSTANCE; });
    executor.start();
    return executor;
  }

  private void play(LessonExecutor executor, String... events) {
    for (String event : events) assertTrue(LessonCommand.play(executor, event), event);
  }

  @Test
  void courseListsModulesInOrderWithTheirLessons() {
    Host.application();
    List<? extends IftModule> modules = CourseManager.getInstance().getModules();
    assertEquals(List.of("Onboarding", "Release", "BasicEditing", "CodeCompletion", "Debugging", "Testing", "GeneratingCode",
                         "IntentionActions", "Refactorings"),
                 modules.stream().map(IftModule::getSanitizedName).toList());
    // Index 1 is Release in the order asserted above. Its fourteenth lesson, at index 13, is
    // Go.Pulse.TypeAssert.
    IftModule release = modules.get(1);
    assertEquals(14, release.getLessons().size());
    assertEquals("Go.Pulse.TypeAssert", release.getLessons().get(13).getId());
    // The first lesson of BasicEditing is a class from the release package, so a lesson's module
    // is not tied to its class's package.
    KLesson json = modules.get(2).getLessons().get(0);
    assertEquals("com.selradex.training.learn.lesson.release.GoWorkingWithJson", json.getClass().getName());
    for (IftModule module : modules) {
      // Neither a module's name nor its description may keep an unfilled {...} placeholder.
      assertFalse(module.getName().contains("{") || module.getDescription().contains("{"), module.getDescription());
      // Each lesson must point back to the very module object that lists it.
      for (KLesson lesson : module.getLessons()) assertSame(module, lesson.getModule());
    }
  }

  @Test
  void lessonRunsToCompletedFromEvents() {
    LessonExecutor executor = start("quick_fixes_create_type_and_type_incompatibility");
    assertTrue(out.get(0).startsWith("Task 1: The type is not declared. Press [ShowIntentionActions]"), out.get(0));
    play(executor, "action ShowIntentionActions", "item Create type", "replace var p *Page => type Page struct{}\\n\\nvar p *Page",
         "action GotoNextError", "action ShowIntentionActions", "replace greet(hi, => greet(string(hi),");
    assertTrue(executor.getCompleted(), String.join("\n", out));
    // Only lines ending in "passed" are kept. Exactly three tasks pass, and in order.
    assertEquals(List.of("Task 1 passed", "Task 2 passed", "Task 3 passed"), out.stream().filter(s -> s.endsWith("passed")).toList());
    assertFalse(String.join("\n", out).matches("(?s).*\\{\\d}.*"), String.join("\n", out));
  }

  @Test
  void wrongEventLeavesTheTaskWaiting() {
    LessonExecutor executor = start("handling_unhandled_errors");
    // After these four events the executor is still on task 1: replacing the call with _, _ does
    // not satisfy the task, while the err form on the next line moves it to 2.
    play(executor, "caret 4:5", "action ShowIntentionActions", "item Handle error", "replace Open(42) => _, _ = Open(42)");
    assertEquals(1, executor.getTaskNumber());
    play(executor, "replace _, _ = Open(42) => _, err := Open(42)");
    assertEquals(2, executor.getTaskNumber());
    play(executor, "action EditorEscape");
    assertEquals(2, executor.getTaskNumber(), "escape before the variable is named a");
    // Naming the variable a is what lets the earlier escape count; task 3 is reached without a
    // second escape.
    play(executor, "replace _, err := => a, err :=");
    assertEquals(3, executor.getTaskNumber(), "the escape's check holds after the later edit");
    assertFalse(executor.getCompleted());
  }

  @Test
  void goPulseWarnsOnAnOlderSdkAndProceeds() {
    LessonExecutor executor = start("Go.Pulse.Go.Vet");
    // The first task warns that the SDK is older than 1.25. A tool window event does not advance
    // it; only the proceed event does.
    assertTrue(out.get(0).startsWith("Task 1: This lesson needs Go 1.25 or later"), out.get(0));
    play(executor, "toolwindow Terminal");
    assertEquals(1, executor.getTaskNumber());
    play(executor, "proceed");
    assertEquals(2, executor.getTaskNumber());
    // After proceeding, the lesson's main.go exists in the project directory.
    assertTrue(Files.exists(dir.resolve("main.go")));
  }

  @Test
  void rootTypeLessonHasItsTmpFolderOnEveryStart() {
    // Two starts in a row in the same directory: close() is called by hand before each start, so
    // the second run opens a fresh project where the tmp folder must again be present.
    for (int i = 0; i < 2; i++) {
      close();
      start("Go.Pulse.Root.Type");
      Host.flush();
      assertTrue(Files.isDirectory(dir.resolve("tmp")), "start " + i);
    }
  }
}
