/*
 * Defines an interactive IDE lesson that walks the user through building a small Go HTTP server
 * and printing its embedded build info as JSON. A setup step runs first: it removes "main" run
 * configurations, rewrites the learning project's go.mod to declare go 1.25 and applies a
 * dependency sync fix. The sample file then opens. Tasks run in order: an SDK version warning, an
 * intro, opening the terminal, typing a build command and printing the version metadata. A last
 * runtime step saves the editor file.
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

class GoPulseGoVersionMJson : GoLesson("Go.Pulse.Go.Version.M.Json",
                                       GoLessonsBundle.message("go.new.features.flight.version.json.m.title")) {

    override val sampleFilePath: String = "main.go"

    /**
     * The sample program reads its own build info with debug.ReadBuildInfo, so the binary built
     * later reports its module path and Go version. Its server listens on PORT, or on 8080 when
     * PORT is empty.
     */
    val sample: LessonSample = parseLessonSample("""
        // main.go
        package main
        
        import (
        	"encoding/json"
        	"fmt"
        	"net/http"
        	"os"
        	"runtime/debug"
        	"time"
        )
        
        func main() {
        	// Print our own build info
        	info, ok := debug.ReadBuildInfo()
        	if ok {
        		fmt.Printf("Running %s built with %s\n", info.Path, info.GoVersion)
        	}
        
        	http.HandleFunc("/", func(w http.ResponseWriter, r *http.Request) {
        		response := map[string]interface{}{
        			"message":   "Hello from Go 1.25!",
        			"timestamp": time.Now().Format(time.RFC3339),
        			"method":    r.Method,
        			"path":      r.URL.Path,
        		}
        
        		w.Header().Set("Content-Type", "application/json")
        		json.NewEncoder(w).Encode(response)
        	})
        
        	port := os.Getenv("PORT")
        	if port == "" {
        		port = "8080"
        	}
        
        	fmt.Printf("Server starting on port %s\n", port)
        	if err := http.ListenAndServe(":"+port, nil); err != nil {
        		fmt.Printf("Server failed to start: %v\n", err)
        	}
        }
        
    """.trimIndent())

    private val goModFile = "go.mod"
    /**
     * Declares go 1.25, the same level the SDK check below compares against.
     */
    private val goModFileContents = """
        module example.com/myapp
        
        go 1.25""".trimIndent()

    private val DEMO_CONFIG_NAME = "main"
    private val DEMO_FILE_NAME = DEMO_CONFIG_NAME + ".go"
    /**
     * The label joins the runner's start action text, with its mnemonic marker dropped, to the
     * build name, for example the start text followed by 'go build main.go'.
     */
    val runItem = ExecutionBundle.message("default.runner.start.action.text").dropMnemonic() + " 'go build $DEMO_FILE_NAME'"
    val runItemMainContext = ExecutionBundle.message("default.runner.start.action.text").dropMnemonic() + " 'go build learn-go-pr...'"

    override val lessonContent: LessonContext.() -> Unit = {

        prepareRuntimeTask {
            // Removes any configuration named "main", so none with that name exists when the
            // lesson starts.
            configurations(DEMO_CONFIG_NAME).forEach { config -> runManager().removeConfiguration(config) }
            val root = ProjectUtils.getCurrentLearningProjectRoot()
            // Reset go.mod of the learning project to the lesson's contents
            runWriteAction {
                val newGoModFile = root.findChild(goModFile)
                newGoModFile?.setBinaryContent(goModFileContents.toByteArray())
            }
            applyVgoSyncDependencyFixForCurrentEditorFile(project)
        }

        prepareSample(sample)

        task {
            // The warning and proceed link appear only when the SDK is older than 1.25; otherwise
            // this task adds no text.
            if (!isGoVersion(project, ComparisonDirection.IS_AT_LEAST, GoSdkVersion.GO_1_25)) {
                text(GoLessonsBundle.message("go.check.sdk.version", "1.25"))
                proceedLink()
            }
        }

        task {
            text(GoLessonsBundle.message("go.new.features.flight.version.json.m.intro"))
            proceedLink()
        }

        task {
            val terminalShortcut = KeymapUtil.getShortcutText("ActivateTerminalToolWindow")
            text(GoLessonsBundle.message("go.new.features.go.vet.open.terminal", shortcut(terminalShortcut)))
            // The task completes once the Terminal tool window is open.
            checkToolWindowState("Terminal", true)
        }

        task {
            text(GoLessonsBundle.message("go.new.features.flight.version.json.m.build", code("go build -o myapp main.go")))
            // The task passes as soon as any editor component's text contains the command, so it
            // checks the typed text rather than the result of the build.
            triggerUI().component { ui: EditorComponentImpl -> ui.text.contains("go build -o myapp main.go") }
        }

        task {
            text(GoLessonsBundle.message("go.new.features.flight.version.json.m.print", code("go version -m -json myapp")))
            // The JSON printed by go version -m -json contains a quoted GoVersion key, so its
            // presence in an editor component completes the step.
            triggerUI().component { ui: EditorComponentImpl -> ui.text.contains("\"GoVersion\":") }
        }

        prepareRuntimeTask {
            // Saves the editor's document after the final task.
            saveCurrentEditorFile(project)
        }
    }
}
