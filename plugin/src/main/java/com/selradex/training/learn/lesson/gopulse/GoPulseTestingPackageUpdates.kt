/*
 * A lesson that walks the user through Go 1.25 testing features on a sample test file, driving the
 * IDE step by step. A runtime preparation removes run configurations named "main", deletes
 * main.go, rewrites go.mod to declare go 1.25 and syncs dependencies before the sample is shown.
 * Later tasks each wait on a state check, action or UI trigger: the Run tool window opening, the
 * caret reaching the Logf line, any edit, a line comment, and finally the AllocsPerRun panic text
 * appearing. The helpers read the caret's line text and compute the gutter area to outline.
 */
package com.selradex.training.learn.lesson.gopulse

import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.dsl.checkToolWindowState
import training.dsl.dropMnemonic
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.project.ProjectUtils
import java.awt.Rectangle

class GoPulseTestingPackageUpdates : GoLesson("Go.Pulse.Testing.Package.Updates", GoLessonsBundle.message("go.new.features.testing.package.title")) {

    override val sampleFilePath = "main_test.go"

    /**
     * Raw strings don't process backslash escapes, so the non-ASCII symbols are inserted through
     * Kotlin template expressions that contain ordinary escaped string literals.
     */
    val sample = parseLessonSample("""
package main

import (
	"fmt"
	"testing"
)

// Pizza order for our examples
type Order struct {
	ID       int
	Customer string
	Item     string
}

func TestPizzaOrder(t *testing.T) {
	// NEW in Go 1.25: Test Attributes (metadata tags)
	t.Attr("test_id", "ORD-001")
	t.Attr("component", "ordering-system")
	t.Attr("severity", "critical")

	order := Order{ID: 1, Customer: "Bob", Item: "Pepperoni Pizza"}

	// Regular log (includes file:line)
	t.Logf("Processing order #%d", order.ID)

	// NEW: Clean output without file:line clutter
	out := t.Output()
	fmt.Fprintln(out, "\n${"\uD83C\uDF55"} Order Receipt (Clean Output):")
	fmt.Fprintf(out, "   Order: #%d\n", order.ID)
	fmt.Fprintf(out, "   Customer: %s\n", order.Customer)
	fmt.Fprintf(out, "   Item: %s\n", order.Item)
	fmt.Fprintln(out, "   Status: ${"\u2705"} Confirmed")
}

func BenchmarkOrderProcessing(b *testing.B) {
	// Attributes work in benchmarks too
	b.Attr("operation", "order-creation")
	b.Attr("database", "postgresql")

	for i := 0; i < b.N; i++ {
		_ = Order{ID: i, Customer: "Test", Item: "Pizza"}
	}
}

// This test would PANIC in Go 1.25 - demonstrates the new safety feature
func TestUnsafeAllocations(t *testing.T) {
	// Uncomment the next line to see the panic in Go 1.25!
	//t.Parallel() // ${"\u26A0\uFE0F"} DANGER: This causes AllocsPerRun to panic!

	t.Log("${"\u26A0\uFE0F"}  WARNING: If t.Parallel() was enabled, AllocsPerRun would panic!")
	t.Log("   Go 1.25 prevents flaky allocation measurements")
	testing.AllocsPerRun(10, func() {
		_ = make([]byte, 1024)
	})

}

""".trimIndent())

    private val goModFile = "go.mod"

    private val goModFileContents = """
module updates-in-testing

go 1.25""".trimIndent()

    private val DEMO_CONFIG_NAME = "main"
    val runItem = ExecutionBundle.message("default.runner.start.action.text").dropMnemonic()

    /**
     * The menu item text is matched with contains, so a shortened prefix is enough to find the
     * item.
     */
    val runItemFileName = "go test updates-in-t..."

    override val lessonContent: LessonContext.() -> Unit = {
        prepareRuntimeTask {
            // Removing existing configurations with this name means the run the user starts comes
            // from the gutter, not from a saved configuration.
            for (configuration in configurations(DEMO_CONFIG_NAME)) {
                runManager().removeConfiguration(configuration)
            }

            val root = ProjectUtils.getCurrentLearningProjectRoot()
            runWriteAction {
                // findChild returns null for a missing file, so both steps are skipped quietly;
                // go.mod is only overwritten, never created.
                root.findChild("main.go")?.delete(this@prepareRuntimeTask)
                root.findChild(goModFile)?.setBinaryContent(goModFileContents.toByteArray(Charsets.UTF_8))
            }

            applyVgoSyncDependencyFixForCurrentEditorFile(project)
        }

        prepareSample(sample)
        caret(1, 1)
        task {
          // The warning and its proceed link appear only when the SDK is older than 1.25;
          // otherwise this task shows nothing.
          if (!isGoVersion(project, GoLesson.ComparisonDirection.IS_AT_LEAST, GoSdkVersion.GO_1_25)) {
            text(GoLessonsBundle.message("go.check.sdk.version", "1.25"))
            proceedLink()
          }
        }

        caret(1, 1)

        task {
            text(GoLessonsBundle.message("go.new.features.testing.package.intro", code("testing")))
            proceedLink()
        }

        task {
          highlightRunGutters(0)
        }

       task {
            text(GoLessonsBundle.message("go.new.features.testing.package.run",
                                         strong("Run | $runItemFileName"), strong("Run")))


            val highlight = triggerAndFullHighlight { usePulsation = true }
            // Because && binds tighter than ||, an item matches if it contains "Run" but neither
            // "Coverage" nor "Configuration", or if it contains the file-name prefix at all; "Run
            // with Coverage" alone is rejected.
            highlight.explicitComponentDetection(ActionMenuItem::class.java, null) {  item ->
              item.text.contains("Run") && !item.text.contains("Coverage") && !item.text.contains("Configuration") || item.text.contains(
                runItemFileName
              )
            }

            // The task completes once the Run tool window is shown.
            checkToolWindowState("Run", true)
        }

        select(17, 1, 19, 35)
        task {
            text(GoLessonsBundle.message("go.new.features.testing.package.attributes", strong("Run"), code("t.Attr(\"key\", \"value\")")))
            proceedLink()
        }

        task {
            text(GoLessonsBundle.message("go.new.features.testing.package.output",
                strong("Run"),
                code("Logf"), code("Output()"), code("io.Writer"), code("main_test.go:24")))

            stateCheck {
                // Passes only when the primary caret's line in the selected editor contains the
                // exact Logf call.
                isTextInCaretLine(project, "t.Logf(\"Processing order #%d\", order.ID)")
            }

        }

        select(24, 1, 24, 45)
        task {
            text(GoLessonsBundle.message("go.new.features.testing.package.delete"))
            stateCheck {
                // Any change to the document counts, not just deleting the selected line, as long
                // as the editor has focus.
                focusOwner is EditorComponentImpl && editor.document.text != sample.text
            }
        }

        caret(47, 5)
        actionTask("CommentByLineComment") {
            GoLessonsBundle.message("go.new.features.testing.package.parallel",
                                    code("Parallel()"), code("AllocsPerRun()"), action("CommentByLineComment"), code("t.Parallel()"))
        }

        task {
          highlightRunGutters(44)
        }

        task {
          text(GoLessonsBundle.message("go.new.features.testing.package.rerun",
                             strong("Run 'TestUnsafeAllocation...'")))

          // Unlike the first run step, this filter has no fallback clause, so only the item for
          // the named test matches.
          val highlight = triggerAndFullHighlight { usePulsation = true }
          highlight.explicitComponentDetection(ActionMenuItem::class.java, null) {  item ->
            item.text.contains("Run 'TestUnsafeAllocation") && !item.text.contains("Coverage") && !item.text.contains("Configuration")
          }

          val highlightUi = triggerUI()
          // This UI trigger fires once an editor component shows the panic that AllocsPerRun
          // raises when the test runs in parallel.
          highlightUi.explicitComponentDetection(EditorComponentImpl::class.java, null){
            it.text.contains("""
panic: testing: AllocsPerRun called during parallel test [recovered, repanicked]
""".trimIndent())
          }
        }

        prepareRuntimeTask {
            // Saves the edits made during the lesson once the last task finishes.
            saveCurrentEditorFile(project)
        }
    }

    /**
     * Returns false when no text editor is selected, and also when the line can't be read.
     */
    fun isTextInCaretLine(project: Project, text: String): Boolean {
      val editor = FileEditorManager.getInstance(project).selectedTextEditor ?: return false
      val caret = editor.caretModel.primaryCaret
      // Logical lines ignore soft wraps, so this is the document line index.
      val lineNumber = caret.logicalPosition.line
      return getLineText(editor, lineNumber)?.contains(text) == true

    }
    private fun getLineText(editor: Editor, lineNumber: Int): String? {
      val document = editor.document
      // Out-of-range indices give null, which isTextInCaretLine treats as no match.
      if (lineNumber < 0 || lineNumber >= document.lineCount) return null
      val lineStartOffset = document.getLineStartOffset(lineNumber)
      // The line end offset excludes the line separator, so the returned text has no trailing
      // newline.
      val lineEndOffset = document.getLineEndOffset(lineNumber)
      return  document.text.substring(lineStartOffset, lineEndOffset)
    }

    // Highlights the run-marker area of the gutter on the given visual line
    private fun TaskContext.highlightRunGutters(startLineIndex: Int, highlightInside: Boolean = false, usePulsation: Boolean = false) {
        // Both flags default to false, so a plain call draws a static border outline.
        val highlight = triggerAndBorderHighlight {
            this.highlightInside = highlightInside
            this.usePulsation = usePulsation
        }
        // Returning null for gutters of other editors keeps the highlight on the lesson editor
        // only.
        highlight.explicitComponentPartDetection(EditorGutterComponentEx::class.java) { gutterComponent ->
            if (gutterComponent.editor != editor) return@explicitComponentPartDetection null
            val y = editor.visualLineToY(startLineIndex)
            // The box starts 18 pixels in and is 38 pixels narrower than the gutter, so with an
            // 80-pixel gutter it spans x 18 to 60. It is one line tall at the y of the given
            // visual line.
            Rectangle(18, y, gutterComponent.width - 38, editor.lineHeight * 1)
        }
    }
}
