package com.selradex.example;

import com.intellij.host.Host;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.selradex.codeInsight.GoCodeInsightSettings;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import kotlin.Unit;
import training.dsl.impl.LessonExecutor;
import training.lang.LangSupport;
import training.learn.CourseManager;
import training.learn.course.KLesson;
import training.project.ProjectUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;

/**
 * lesson <lesson id> [<project dir>]: plays the Learn window. Opens the learning project (a new one in the temp directory
 * unless a directory is given), prints each task's text and reads the user's side from standard input, one event per line
 * (in texts, \n is a line break and \t a tab):
 * <pre>
 *   type &lt;text>                  type at the caret, over the selection ("type" alone deletes the selection)
 *   replace &lt;old> => &lt;new>       replace the first &lt;old> in the editor
 *   caret &lt;line>:&lt;column>         move the caret (1-based, tabs count 4 columns)
 *   action &lt;id>                   perform an action (EditorPaste, ShowIntentionActions, ...)
 *   item &lt;text>                   a popup or menu shows an item
 *   ui &lt;kind> &lt;text>              a component shows text: editor (a console, the terminal), field, pane, menu
 *   toolwindow &lt;id>               a tool window is shown (Run, Terminal)
 *   proceed                       click the "proceed" link
 *   setting sdk &lt;GOROOT>          the user sets the project's Go SDK
 *   setting typeParameters &lt;bool> the user turns type-parameter support on or off
 *   rename &lt;file name>            the user renames the lesson's file
 * </pre>
 * Lines starting with # are skipped. Says which task passed, "completed" at the end, and when a task still waits.
 */
public final class LessonCommand {
  public static void run(String[] args) throws IOException {
    Host.application();
    KLesson lesson = args.length > 1 ? CourseManager.getInstance().findLessonById(args[1]) : null;
    if (lesson == null) {
      System.err.println("usage: lesson <lesson id> [<project dir>]; see the ids with: course");
      System.exit(2);
    }
    LangSupport lang = lesson.getModule().getPrimaryLanguage();
    Path dir = args.length > 2 ? Path.of(args[2]) : Path.of(System.getProperty("java.io.tmpdir"), lang.getContentRootDirectoryName());
    Project project = ProjectUtils.INSTANCE.openLearningProject(lang, dir);
    Host.flush();
    System.out.println("Lesson: " + lesson.getName() + " (" + dir.toAbsolutePath() + ")");
    LessonExecutor executor = new LessonExecutor(lesson, project, line -> { System.out.println(line); return Unit.INSTANCE; });
    executor.start();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; !executor.getCompleted() && (line = in.readLine()) != null; ) {
      if (line.isBlank() || line.startsWith("#")) continue;
      int task = executor.getTaskNumber();
      if (!play(executor, line)) continue;
      if (!executor.getCompleted() && executor.getTaskNumber() == task) System.out.println("  task " + task + " is still waiting");
    }
    if (!executor.getCompleted()) System.out.println("Lesson not completed: task " + executor.getTaskNumber() + " is waiting");
  }

  /** Plays one event; false if the line is not one. */
  public static boolean play(LessonExecutor executor, String line) {
    String[] p = line.strip().split(" ", 2);
    String arg = p.length > 1 ? unescape(p[1]) : "";
    switch (p[0]) {
      case "type" -> executor.type(arg);
      case "replace" -> {
        int at = arg.indexOf(" =>");
        String to = at < 0 ? "" : arg.substring(at + 3).replaceFirst("^ ", "");
        if (at < 0 || !executor.replace(arg.substring(0, at), to)) System.out.println("  (not in the editor: " + line + ")");
      }
      case "caret" -> {
        String[] lc = arg.split(":");
        executor.caret(Integer.parseInt(lc[0].trim()), Integer.parseInt(lc[1].trim()));
      }
      case "action" -> executor.action(arg);
      case "item" -> executor.item(arg);
      case "ui" -> {
        String[] kt = arg.split(" ", 2);
        executor.ui(kt[0], kt.length > 1 ? kt[1] : "");
      }
      case "toolwindow" -> executor.toolWindow(arg);
      case "proceed" -> executor.proceed();
      case "setting" -> {
        String[] nv = arg.split(" ", 2);
        executor.changed(() -> {
          if (nv[0].equals("sdk")) GoSdkService.getInstance(executor.getProject()).setSdk(GoSdk.fromHomePath(nv[1]));
          else if (nv[0].equals("typeParameters")) GoCodeInsightSettings.getInstance().setEnableTypeParametersSupport(Boolean.parseBoolean(nv[1]));
          else System.out.println("  (unknown setting: " + nv[0] + ")");
          return Unit.INSTANCE;
        });
      }
      case "rename" -> executor.changed(() -> {
        VirtualFile file = FileDocumentManager.getInstance().getFile(executor.getEditor().getDocument());
        try { WriteAction.run(() -> file.rename(LessonCommand.class, arg)); }
        catch (IOException e) { System.out.println("  (cannot rename: " + e.getMessage() + ")"); }
        return Unit.INSTANCE;
      });
      default -> {
        System.out.println("  (unknown event: " + line + ")");
        return false;
      }
    }
    return true;
  }

  private static String unescape(String s) {
    return s.replace("\\n", "\n").replace("\\t", "\t");
  }
}
