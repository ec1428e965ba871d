/*
 * An interactive lesson on the `go doc -http` documentation server. It first resets the learning
 * project: it drops run configurations named "main", rewrites go.mod to declare go 1.25 and syncs
 * dependencies. It then opens a sample package and walks the learner through opening Terminal,
 * starting the server and stopping it. Tasks run in order, and each UI-triggered task completes
 * only when the terminal text shows the expected output.
 */
package com.selradex.training.learn.lesson.gopulse

import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.keymap.KeymapUtil
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.checkToolWindowState
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.project.ProjectUtils

class GoPulseGoDoc : GoLesson(
  "Go.Pulse.Go.Doc",
  lessonName = GoLessonsBundle.message("go.new.features.go.doc.title")
) {
  override val sampleFilePath: String = "main.go"

  /**
   * The package and function doc comments here are the content the documentation server renders
   * for the learner.
   */
  val sample: LessonSample = parseLessonSample("""
      // Package greetings provides simple functions for generating greeting
      // and farewell messages for a given name.
      //
      // This package can be useful for demonstrating how to document Go packages
      // and how to expose functions with proper comments.
      //
      // Example usage:
      //
      //	msg := greetings.Hello("Alice")
      //	fmt.Println(msg)
      //
      // Supported functions:
      //   - Hello: Returns a friendly greeting.
      //   - Goodbye: Returns a polite farewell.
      package greetings
      
      import "fmt"
      
      // Hello returns a personalized greeting message for the given name.
      //
      // Notes:
      //  1. The name is inserted directly into the message.
      //  2. If an empty string is passed, the result will include just the punctuation.
      //
      // Example:
      //
      //	Hello("Alice") returns "Hello, Alice!"
      func Hello(name string) string {
      	return fmt.Sprintf("Hello, %s!", name)
      }
      
      // Goodbye returns a personalized farewell message for the given name.
      //
      // Notes:
      //  1. This function works similarly to Hello but with a goodbye format.
      //  2. Suitable for logging, CLI output, or friendly terminal responses.
      //
      // Example:
      //
      //	Goodbye("Bob") returns "Goodbye, Bob!"
      func Goodbye(name string) string {
      	return fmt.Sprintf("Goodbye, %s!", name)
      }

    """.trimIndent())

  private val goModFile = "go.mod"
  /**
   * Written over go.mod so the module's go directive matches the 1.25 SDK requirement checked
   * later.
   */
  private val goModFileContents = """
      module github.com/yourname/greetings
      
      go 1.25""".trimIndent()

  override val lessonContent: LessonContext.() -> Unit = {
    prepareRuntimeTask {
      // Removes every configuration matching DEMO_CONFIG_NAME; the lambda reads that field only
      // when run, after construction, so its later declaration is fine.
      val configs: List<RunnerAndConfigurationSettings> = configurations(this, DEMO_CONFIG_NAME)
      configs.forEach { runManager.removeConfiguration(it) }

      val root = ProjectUtils.getCurrentLearningProjectRoot()
      runWriteAction {
        // If go.mod is absent, findChild yields null and nothing is written; file changes must
        // happen inside a write action.
        root.findChild(goModFile)?.setBinaryContent(goModFileContents.toByteArray())
      }

      // Syncs dependencies after go.mod changes so the editor sees the new module settings.
      applyVgoSyncDependencyFixForCurrentEditorFile(project)
    }

    prepareSample(sample)

    task {
      // Shows the version warning and proceed link only when the SDK is older than 1.25.
      if (!isGoVersion(project, ComparisonDirection.IS_AT_LEAST, GoSdkVersion.GO_1_25)) {
        text(GoLessonsBundle.message("go.check.sdk.version", "1.25"))
        proceedLink()
      }
    }

    caret(6, 5)
    task {
      text(GoLessonsBundle.message("go.new.features.go.doc.what.it.does", code("go doc -http")))
      proceedLink()
    }

    caret(6, 5)
    task {
      text(GoLessonsBundle.message("go.new.features.go.doc.open.terminal",
                                   shortcut(KeymapUtil.getShortcutText("ActivateTerminalToolWindow"))))
      checkToolWindowState("Terminal", true)
    }

    task {
      text(GoLessonsBundle.message("go.new.features.go.doc.running.go.doc", code("go doc -http"),
                                   shortcut(KeymapUtil.getShortcutText("EditorEnter"))))
      // Passes once the terminal shows the server's startup line, meaning the command was run.
      triggerUI().component { ui: EditorComponentImpl ->
        ui.text.contains("Documentation server listening on addr")
      }
    }

    task {

      text(GoLessonsBundle.message("go.new.features.go.doc.stopping.go.doc", code("Terminal"), shortcut("Ctrl + C")))
      // Both strings are required, so the task passes only after the running server was
      // interrupted.
      triggerUI().component { ui: EditorComponentImpl ->
        ui.text.contains("signal: interrupt") && ui.text.contains("Documentation server")
      }
    }

    prepareRuntimeTask {
      // Saves the sample file when the lesson ends.
      saveCurrentEditorFile(project)
    }
  }

  private val DEMO_CONFIG_NAME = "main"
}
