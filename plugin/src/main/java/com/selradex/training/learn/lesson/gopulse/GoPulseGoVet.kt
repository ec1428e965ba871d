/*
 * Builds an interactive lesson on two go vet checks, WaitGroup.Add inside a goroutine and
 * host:port formatting, using a bundled Go sample. Before the sample opens, a runtime step removes
 * run configurations named "main", rewrites go.mod to declare Go 1.25 and syncs dependencies. The
 * tasks run in order: an SDK version warning, summaries beside highlighted sample lines, opening
 * the Terminal, then waiting for both vet diagnostics in terminal output. A last runtime step
 * saves the current editor file.
 */
package com.selradex.training.learn.lesson.gopulse

import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.keymap.KeymapUtil
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.checkToolWindowState
import training.dsl.dropMnemonic
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.project.ProjectUtils

class GoPulseGoVet : GoLesson("Go.Pulse.Go.Vet", GoLessonsBundle.message("go.new.features.go.vet.title")) {
  override val sampleFilePath = "main.go"
  val sample: LessonSample = parseLessonSample("""
    package main
    
    import (
    	"fmt"
    	"net"
    	"sync"
    )
    
    func main() {
    	var wg sync.WaitGroup
    
    	// BAD: WaitGroup.Add inside goroutine
    	for i := 0; i < 3; i++ {
    		go func(n int) {
    			wg.Add(1) // ❌ go vet: call to (*sync.WaitGroup).Add within goroutine
    			defer wg.Done()
    			fmt.Printf("Task %d\n", n)
    		}(i)
    	}
    	wg.Wait()
    
    	// BAD: Using fmt.Sprintf for host:port
    	host := "example.com"
    	port := 8080
    	addr := fmt.Sprintf("%s:%d", host, port) // ❌ go vet: use net.JoinHostPort instead
    
      //addr := net.JoinHostPort(host, fmt.Sprintf("%d", port))
      //conn, _ := net.Dial("tcp", addr)
      
    	conn, err := net.Dial("tcp", addr)
    	if err != nil {
    		fmt.Println("Connection failed:", err)
    	} else {
    		conn.Close()
    	}
    }

  """.trimIndent())

  private val goModFile = "go.mod"
  /**
   * This goes into go.mod, so the module's go directive matches the 1.25 SDK that the lesson
   * checks for.
   */
  private val goModFileContents = "module go-vet\n\ngo 1.25"

  private val DEMO_CONFIG_NAME = "main"
  /**
   * This resolves to "main.go", the same name as sampleFilePath.
   */
  private val DEMO_FILE_NAME = "$DEMO_CONFIG_NAME.go"

  val runItem = "${dropMnemonic(ExecutionBundle.message("default.runner.start.action.text"))} 'go build $DEMO_FILE_NAME'"
  val runItemMainContext = "${dropMnemonic(ExecutionBundle.message("default.runner.start.action.text"))} 'go build learn-go-pr...'"

  override val lessonContent: LessonContext.() -> Unit = {
    prepareRuntimeTask {
      configurations(DEMO_CONFIG_NAME).forEach { runManager().removeConfiguration(it) }

      val root = ProjectUtils.getCurrentLearningProjectRoot()

      runWriteAction {
        // setBinaryContent changes the virtual file system, so it must run inside a write action.
        // If the project root has no go.mod, findChild returns null and nothing is written.
        root.findChild(goModFile)?.setBinaryContent(goModFileContents.toByteArray())
      }

      applyVgoSyncDependencyFixForCurrentEditorFile(project)
    }

    prepareSample(sample)

    task {
      // The warning and its proceed link appear only when the SDK is older than 1.25.
      if (!isGoVersion(project, GoLesson.ComparisonDirection.IS_AT_LEAST, GoSdkVersion.GO_1_25)) {
        text(GoLessonsBundle.message("go.check.sdk.version", "1.25"))
        proceedLink()
      }
    }
    task {
      text(GoLessonsBundle.message("go.new.features.go.vet.summary", strong("go vet"), code("waitgroup"), code("hostport")))
      proceedLink()
    }
    select(15, 13, 15, 82)
    task {
      // The selection just before this task covers the wg.Add(1) call inside the goroutine, which
      // is the code this text explains.
      text(GoLessonsBundle.message("go.new.features.go.vet.waitgroup.summary", code("waitgroup"), code("wg.Add(1)"), code("Add(1)"), code("Wait()")))
      proceedLink()
    }
    select(25, 5, 25, 87)
    task {
      // Here the selection covers the fmt.Sprintf address line that the hostport check reports.
      text(GoLessonsBundle.message("go.new.features.go.vet.hostport.summary", code("hostport"), code("fmt.Sprintf(\"%s:%d\", host, port)"), code("[::1]"), code("net.JoinHostPort")))
      proceedLink()
    }
    task {
      val shortcutText = KeymapUtil.getShortcutText("ActivateTerminalToolWindow")
      text(GoLessonsBundle.message("go.new.features.go.vet.open.terminal", shortcut(shortcutText)))
      checkToolWindowState("Terminal", true)
    }
    task {
      val shortcutText = KeymapUtil.getShortcutText("EditorEnter")
      // The task completes only when a single editor component's text contains both vet messages,
      // in either order. One message alone does not finish it.
      text(GoLessonsBundle.message("go.new.features.json.2.running.with.env.variable", code("go vet"), shortcut(shortcutText)))

      // Done once the terminal shows both go vet diagnostics
      triggerUI().component { component: EditorComponentImpl ->
        component.text.contains("address format \"%s:%d\" does not work with IPv6") && component.text.contains(
          "WaitGroup.Add called from inside new goroutine"
        )
      }
    }
    prepareRuntimeTask {
      saveCurrentEditorFile(project)
    }
  }
}
