/*
 * Defines a guided IDE lesson on Go's runtime trace flight recorder. A setup task first deletes
 * leftover "main" run configurations, writes the go.mod shown here into the learning project root
 * and syncs dependencies. The tasks then run in order: an SDK warning, an intro, running the
 * sample, opening the Terminal, starting the trace viewer and interrupting it. A final runtime
 * task saves the editor file.
 */
package com.selradex.training.learn.lesson.gopulse

import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.GoLesson.ComparisonDirection.IS_AT_LEAST
import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.keymap.KeymapUtil
import training.dsl.LessonContext
import training.dsl.checkToolWindowState
import training.dsl.dropMnemonic
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.project.ProjectUtils

class GoPulseFlightRecorder : GoLesson("Go.Pulse.Flight Recorder", GoLessonsBundle.message("go.new.features.flight.recorder.title")) {
  override val sampleFilePath: String = "main.go"

  /**
   * The program spawns 1000 goroutines that each sleep 1 ms while main sleeps 2 s. It then writes
   * the recorder's snapshot to trace_snapshot.out, the file that later tasks open with go tool
   * trace.
   */
  val sample = parseLessonSample("""package main

import (
	"fmt"
	"os"
	"runtime/trace"
	"time"
)

func main() {
	config := trace.FlightRecorderConfig{}

	// Create and start the flight recorder
	recorder := trace.NewFlightRecorder(config)
	recorder.Start()
	defer recorder.Stop()

	doWork()

	// Simulate a critical event - capture trace snapshot
	fmt.Println("Critical event occurred! Capturing trace...")

	file, err := os.Create("trace_snapshot.out")
	if err != nil {
		panic(err)
	}
	defer file.Close()

	n, err := recorder.WriteTo(file)
	if err != nil {
		panic(err)
	}

	fmt.Printf("Trace snapshot saved to trace_snapshot.out (%d bytes)\n", n)
}

func doWork() {
	for i := 0; i < 1000; i++ {
		go func(n int) {
			time.Sleep(time.Millisecond)
			_ = n * n
		}(i)
	}
	time.Sleep(2 * time.Second)
}
""")

  private val goModFile = "go.mod"
  /**
   * trimIndent drops the leading blank line and the shared indentation, so the file starts at the
   * module line. The go directive matches the 1.25 minimum that the first task checks.
   */
  private val goModFileContents = """
    module flight-recorder

    go 1.25""".trimIndent()

  private val DEMO_CONFIG_NAME = "main"
  private val DEMO_FILE_NAME = "$DEMO_CONFIG_NAME.go"
  /**
   * Expected menu text: the start action label with its mnemonic removed, followed by 'go build
   * main.go' in quotes.
   */
  val runItem = dropMnemonic(ExecutionBundle.message("default.runner.start.action.text")) + " '" + "go build" + " " + DEMO_FILE_NAME + "'"
  /**
   * Alternate label in which the target is shortened to "flight-reco...", a prefix of the module
   * name written to go.mod; the run task accepts either label.
   */
  val runItemMainContext = dropMnemonic(ExecutionBundle.message("default.runner.start.action.text")) + " '" + "go build" + " " + "flight-reco..." + "'"

  override val lessonContent: LessonContext.() -> Unit = {
    prepareRuntimeTask {
      // Removes every configuration named "main", so the lesson begins without one left from an
      // earlier pass.
      configurations(DEMO_CONFIG_NAME).forEach {
        runManager().removeConfiguration(it)
      }
      val root = ProjectUtils.getCurrentLearningProjectRoot()
      runWriteAction {
        // If go.mod is absent, findChild returns null and nothing is written. The VFS change must
        // run inside a write action.
        root.findChild(goModFile)?.setBinaryContent(goModFileContents.toByteArray())
      }
      applyVgoSyncDependencyFixForCurrentEditorFile(project)
    }

    prepareSample(sample)
    task {
      // The warning text and proceed link are added only when the SDK is older than 1.25.
      if (!isGoVersion(project, IS_AT_LEAST, GoSdkVersion.GO_1_25)) {
        text(GoLessonsBundle.message("go.check.sdk.version", "1.25"))
        proceedLink()
      }
    }
    task {
      text(GoLessonsBundle.message("go.new.features.flight.recorder.intro", code("FlightRecorder")))
      proceedLink()
    }
    task {
      text(GoLessonsBundle.message("go.new.features.flight.recorder.run", strong(runItem), strong(runItemMainContext), code("main")))
      // Either menu label is highlighted and triggers the task. The task completes once the Run
      // tool window is open.
      triggerAndBorderHighlight().component { ui: ActionMenuItem ->
        ui.text == runItem || ui.text == runItemMainContext
      }
      checkToolWindowState("Run", true)
    }
    task {
      text(GoLessonsBundle.message("go.new.features.flight.recorder.study.output", code("trace_snapshot.out"), code("go tool"), shortcut(KeymapUtil.getShortcutText("ActivateTerminalToolWindow"))))
      checkToolWindowState("Terminal", true)
    }

    task {
      text(GoLessonsBundle.message("go.new.features.json.2.running.with.env.variable", code("go tool trace trace_snapshot.out"), shortcut(KeymapUtil.getShortcutText("EditorEnter"))))
      // Completes when some editor component shows the trace viewer's startup line, meaning the
      // command ran in the Terminal.
      triggerUI().component { component: EditorComponentImpl ->
        component.text.contains("Trace viewer is listening on")
      }
    }
    task {
      text(GoLessonsBundle.message("go.new.features.go.doc.stopping.go.doc", code("Terminal"), shortcut("Ctrl + C")))
      // Completes when the output shows the interrupt message printed after Ctrl+C.
      triggerUI().component { component: EditorComponentImpl ->
        component.text.contains("go tool trace: signal: interrupt")
      }
    }
    prepareRuntimeTask {
      // Saves the sample file once the lesson finishes.
      saveCurrentEditorFile(project)
    }
  }
}
