/*
 * Builds an interactive lesson on the go.mod ignore directive. Before the steps start, a runtime
 * task lays out a sample module: it queues deletion and re-creation of the content, internal and
 * javascript folders, each holding one Go file, and rewrites main.go. The sample go.mod, with an
 * empty ignore block, is then loaded. The tasks run in order: an SDK version check, two
 * explanation steps, waiting for the Terminal window, checking that go list output shows all three
 * packages, checking that both folder names were typed, and finally checking that go list no
 * longer shows them.
 */
package com.selradex.training.learn.lesson.gopulse

import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.keymap.KeymapUtil
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.checkToolWindowState
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.project.ProjectUtils

class GoPulseIgnoreDirective : GoLesson(
    id = "Go.Pulse.Ignore.Directive",
    resourceBundleMessage = GoLessonsBundle.message("go.new.features.ignore.directive.title"),
) {

    override val sampleFilePath = "go.mod"
    val sample: LessonSample = parseLessonSample("module ignore-lesson\n\ngo 1.25\n\nignore (\n    \n)\n")

    private val contentFolderFile: String = "content.go"
    private val contentFolderName: String = "content"
    private val contentFileContents: String = """
        package content

        func UnusedStaticFunc() {}
    """.trimIndent()

    private val internalFolderFile = "internal.go"
    private val internalFolderName = "internal"
    private val internalFileContents = """
        package internal

        import "fmt"

        func HelperFunction() {
        	fmt.Println("Helper function called.")
        }
        """.trimIndent()

    private val jsFolderFile = "javascript.go"
    private val jsFolderName = "javascript"
    private val jsFileContents = """
        package javascript

        func UnusedJSFunc() {}
        """.trimIndent()

    private val goMainFile = "main.go"
    /**
     * main.go imports ignore-lesson/internal, and that path only resolves because the module line
     * in the sample go.mod is "module ignore-lesson".
     */
    private val goMainFileContents = """
        package main

        import (
        	"fmt"
        	"ignore-lesson/internal"
        )

        func main() {
        	fmt.Println("App started.")
        	internal.HelperFunction()
        }
        """.trimIndent()

    override val lessonContent: LessonContext.() -> Unit = {
        prepareRuntimeTask {
            val virtualDirectory = ProjectUtils.getCurrentLearningProjectRoot()
            // The existence checks run now, but deletion and creation are queued with invokeLater.
            // Queued runnables execute in order, so a stale folder is removed before its
            // replacement is created in the following block.
            if (virtualDirectory.findChild(contentFolderName) != null) {
                invokeLater {
                    runWriteAction {
                        virtualDirectory.findChild(contentFolderName)?.delete(this)
                    }
                }
            }

            // The check looks for the .go file name directly under the project root, not inside
            // the folder. The folder is then created under the root and the file is written inside
            // it.
            if (virtualDirectory.findChild(contentFolderFile) == null) {
                invokeLater {
                    runWriteAction {
                        val newDirectory = virtualDirectory.createChildDirectory(this, contentFolderName)
                        val newFile = newDirectory.createChildData(this, contentFolderFile)
                        newFile.setBinaryContent(contentFileContents.toByteArray())
                    }
                }
            }

            if (virtualDirectory.findChild(internalFolderName) != null) {
                invokeLater {
                    runWriteAction {
                        virtualDirectory.findChild(internalFolderName)?.delete(this)
                    }
                }
            }

            if (virtualDirectory.findChild(internalFolderFile) == null) {
                invokeLater {
                    runWriteAction {
                        val newDirectory = virtualDirectory.createChildDirectory(this, internalFolderName)
                        val newFile = newDirectory.createChildData(this, internalFolderFile)
                        newFile.setBinaryContent(internalFileContents.toByteArray())
                    }
                }
            }

            if (virtualDirectory.findChild(jsFolderName) != null) {
                invokeLater {
                    runWriteAction {
                        virtualDirectory.findChild(jsFolderName)?.delete(this)
                    }
                }
            }

            if (virtualDirectory.findChild(jsFolderFile) == null) {
                invokeLater {
                    runWriteAction {
                        val newDirectory = virtualDirectory.createChildDirectory(this, jsFolderName)
                        val newFile = newDirectory.createChildData(this, jsFolderFile)
                        newFile.setBinaryContent(jsFileContents.toByteArray())
                    }
                }
            }

            // Unlike the folder setup, this write runs immediately rather than being queued. If
            // main.go is absent, the safe call skips it and nothing is written.
            runWriteAction {
                val mainFile = virtualDirectory.findChild(goMainFile)
                mainFile?.setBinaryContent(goMainFileContents.toByteArray())
            }

            applyVgoSyncDependencyFixForCurrentEditorFile(project)
        }
        prepareSample(sample)

        task {
            // The warning and proceed link are only added when the SDK is older than Go 1.25, the
            // first version whose go.mod accepts the ignore directive shown in the sample.
            if (!isGoVersion(project, ComparisonDirection.IS_AT_LEAST, GoSdkVersion.GO_1_25)) {
                text(GoLessonsBundle.message("go.check.sdk.version", "1.25"))
                proceedLink()
            }
        }

        caret(6, 5)
        task {
            text(GoLessonsBundle.message("go.new.features.ignore.directive.what.it.does",
                code("ignore"),
                code("go build"),
                code("go test"),
                code("go list ./..."),
                strong("Note"),
                code("go get")),
            )
            proceedLink()
        }

        caret(6, 5)
        task {
            text(GoLessonsBundle.message("go.new.features.ignore.directive.why.to.use.it",
                code("content"),
                code("javascript"),
                code("ignore"),
                code("go list"),
                strong("Terminal"),
                shortcut(KeymapUtil.getShortcutText("ActivateTerminalToolWindow"))),
            )
            // The task completes only once the Terminal tool window is open.
            checkToolWindowState("Terminal", true)
        }

        task {
            text(
                GoLessonsBundle.message("go.new.features.ignore.directive.running.go.list",
                    code("go list ./..."),
                    shortcut(KeymapUtil.getShortcutText("EditorEnter")),
                    code("content"),
                    code("javascript"),
                    code("internal"),
                    code("ignore-lesson")
                ),
            )
            // Completes when an editor component's text, here the terminal output, contains all
            // three package paths. This means go list ./... ran before any folder was ignored.
            triggerUI().component { ui: EditorComponentImpl ->
                val text = ui.text
                text.contains("ignore-lesson/content") && text.contains("ignore-lesson/internal") && text.contains("ignore-lesson/javascript")
            }
        }

        task {
            text(GoLessonsBundle.message("go.new.features.ignore.directive.adding.to.ignore",
                code("ignore"),
                code("content"),
                code("javascript")),
            )
            stateCheck {
                // The step advances only when checkStringExists reports both "content" and
                // "javascript". The user is meant to type these into the ignore block.
                return@stateCheck checkStringExists("content") && checkStringExists("javascript")
            }
        }

        task {
            text(GoLessonsBundle.message("go.new.features.ignore.directive.running.go.list.again",
                code("go list ./..."),
                code("content"),
                code("javascript")),
            )
            // Matches one contiguous chunk of output: the command, then ignore-lesson, then
            // ignore-lesson/internal on consecutive lines. If content or javascript were still
            // listed between them, or the output were ordered differently, this would never match.
            triggerUI().component { ui: EditorComponentImpl ->
                ui.text.contains("go list ./...\nignore-lesson\nignore-lesson/internal")
            }
        }

        prepareRuntimeTask {
            // Saves the file open in the editor at the end, so the edited ignore block is written
            // to disk.
            saveCurrentEditorFile(project)
        }
    }
}
