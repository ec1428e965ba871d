/*
 * Teaches how Go 1.24 and Go 1.25 report a panic that is recovered and then raised again. The
 * lesson first clears any leftover state and opens the sample program. It then walks the user
 * through two runs: one with an SDK of 1.24 or older, one with 1.25 or newer. Each run step waits
 * until an editor component's text holds the panic line that its Go version prints, and SDK
 * switches wait on a version state check. The current editor file is saved at the end.
 */
package com.selradex.training.learn.lesson.gopulse

import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.editor.impl.EditorComponentImpl
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.dropMnemonic
import training.dsl.parseLessonSample
import training.project.ProjectUtils

class GoPulseRepanic
    : GoLesson("Go.Pulse.Repanic", GoLessonsBundle.message("go.new.features.repanic.title")) {

    override val sampleFilePath: String = "main.go"

    // Two nested deferred functions each recover and then panic again with the same value, so the
    // run output carries the single original value "SOMETHING WENT WRONG" plus the runtime's
    // repanic annotation.
    val sample: LessonSample = parseLessonSample(
        """package main

import (
	"fmt"
	"log"
)

// Switch between Go 1.24 and Go 1.25 to see the difference in panicking behavior
func riskyOperation() {
	defer func() {
		if r := recover(); r != nil {
			log.Printf("Recovered from: %v", r)
			// Repanic with the same value
			panic(r)
		}
	}()

	// Original panic
	panic("SOMETHING WENT WRONG")
}

func middlewareLayer() {
	defer func() {
		if r := recover(); r != nil {
			// Log and repanic (common in middleware/frameworks)
			fmt.Printf("Middleware caught: %v\n", r)
			panic(r) // Repanic to let caller handle
		}
	}()

	riskyOperation()
}

func main() {
	fmt.Println("Starting program...")
	middlewareLayer()
}
"""
    )

    private val goModFile = "go.mod"
    private val goModFileContents = "module repanic"
    private val DEMO_CONFIG_NAME = "main"
    private val DEMO_FILE_NAME = "$DEMO_CONFIG_NAME.go"
    // Run menu label: the start action text with its mnemonic removed, followed by the quoted
    // configuration name, which here is 'go build main.go'.
    val runItem = "${dropMnemonic(ExecutionBundle.message("default.runner.start.action.text"))} 'go build $DEMO_FILE_NAME'"
    // Label of the same run action when the configuration name appears shortened with an ellipsis;
    // the run steps accept either label.
    val runItemMainContext = "${dropMnemonic(ExecutionBundle.message("default.runner.start.action.text"))} 'go build learn-go-pr...'"

    override val lessonContent: LessonContext.() -> Unit = {
        prepareRuntimeTask {
            // Removes every existing configuration named main before the sample is set up.
            configurations(DEMO_CONFIG_NAME)
                .forEach { configuration ->
                    runManager().removeConfiguration(
                        configuration
                    )
                }

            val root = ProjectUtils.getCurrentLearningProjectRoot()

            // VFS changes must run inside a write action; findChild returns null when main.go is
            // absent, and nothing is deleted then.
            runWriteAction {
                root.findChild(DEMO_FILE_NAME)
                    ?.delete(this)
            }
            runWriteAction {
                // Rewrites go.mod to hold only the module line, but only if the file already
                // exists; a missing go.mod is not created.
                root.findChild(goModFile)?.binaryContent = goModFileContents.toByteArray()
            }
        }
        prepareSample(sample)

        task {
            // Shows the SDK warning only when the project SDK is older than 1.25; proceedLink lets
            // the user continue anyway.
            if (!isGoVersion(project, ComparisonDirection.IS_AT_LEAST, GoSdkVersion.GO_1_25))
            {
                text(GoLessonsBundle.message("go.check.sdk.version", "1.25"))
                proceedLink()
            }
        }


        task {
            text(GoLessonsBundle.message("go.new.features.repanic.note", strong("Note")))
            proceedLink()
        }

        task {
            text(GoLessonsBundle.message("go.new.features.repanic.set.go.124"))
            stateCheck {
                // This step completes once the project SDK is 1.24 or older.
                isGoVersion(project, ComparisonDirection.LESS_OR_EQUAL, GoSdkVersion.GO_1_24)
            }
        }

        prepareRuntimeTask {
            // Runs after the 1.24 SDK has been selected and before the first run.
            applyVgoSyncDependencyFixForCurrentEditorFile(project)
        }

        task {
            text(GoLessonsBundle.message("go.new.features.repanic.run.with.go.124", code(runItem), code(runItemMainContext), code("main")))

            // Pulses the run menu item whose text matches either label.
            val highlightTrigger = triggerAndFullHighlight { usePulsation = true }
            highlightTrigger.component { ui: ActionMenuItem ->
                ui.text == runItem || ui.text == runItemMainContext
            }
            val uiTrigger = triggerUI()
            // The step completes only when one editor component's text holds both the recovery log
            // line and the Go 1.24 form "[recovered]".
            uiTrigger.component { ui: EditorComponentImpl ->
                ui.text.contains("Recovered from: SOMETHING WENT WRONG") && ui.text.contains("panic: SOMETHING WENT WRONG [recovered]")
            }
        }

        task {
            text(GoLessonsBundle.message("go.new.features.repanic.set.go.125", code("panic: SOMETHING WENT WRONG [recovered]"),
                                                              code("panic: SOMETHING WENT WRONG [recovered]"), code("panic: SOMETHING WENT WRONG")))
            stateCheck {
                // This step completes once the project SDK is 1.25 or newer.
                isGoVersion(project, ComparisonDirection.GREATER_OR_EQUAL, GoSdkVersion.GO_1_25)
            }
        }

        task {
            text(GoLessonsBundle.message("go.new.features.repanic.run.with.go.125", code("panic: SOMETHING WENT WRONG [recovered, repanicked]")))

            val highlightTrigger = triggerAndFullHighlight { usePulsation = true }
            highlightTrigger.component { ui: ActionMenuItem ->
                ui.text == runItem || ui.text == runItemMainContext
            }
            val uiTrigger = triggerUI()
            // Under Go 1.25, the repanic appears as a single line tagged "[recovered,
            // repanicked]", and this step waits for that text.
            uiTrigger.component { ui: EditorComponentImpl ->
                ui.text.contains("panic: SOMETHING WENT WRONG [recovered, repanicked]")
            }
        }

        prepareRuntimeTask {
            saveCurrentEditorFile(project)
        }
    }
}
