/*
 * Walks the learner through quick-fixes for ignored errors in a loaded Go sample. The caret is
 * placed before each task. Each task explains a step, highlights the matching fix in the intention
 * popup, and completes when the editor text shows the expected result. The tasks run in order, so
 * the second assumes the first already inserted the err assignment.
 */
package com.selradex.training.learn.lesson.intentions

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext
import training.dsl.TaskRuntimeContext

class GoHandlingUnhandledErrors : GoLesson("handling_unhandled_errors", GoLessonsBundle.message("go.handling.unhandled.errors.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Handling.unhandled.errors.sample"))

    fun TaskRuntimeContext.checkStringExists(text: String): Boolean = editor.document.text.contains(text)

    caret(4, 5)
    task {
      text(GoLessonsBundle.message("go.handling.unhandled.errors.handle.error",
                                   strong(GoBundle.message("go.inspection.problem.unhandled.error")),
                                   strong(GoBundle.message("go.fix.handle.error.name")),
                                   code("if error not nil"), action("ShowIntentionActions"),
                                   code("a"), action("EditorEscape")))
      // Matches the popup entry by its localized fix name, so highlighting follows whatever text
      // the bundle supplies.
      triggerByListItemAndHighlight(true, false) { it.toString().contains(GoBundle.message("go.fix.handle.error.name")) }

      stateCheck { checkStringExists("err := Open(42)") }
    }

    task("EditorEscape") {
      text(GoLessonsBundle.message("go.handling.unhandled.errors.handle.error.var.name",
                                   code("a"), action(it)))
      // Pressing Escape completes the task only once the text reads a, err := Open(42); an earlier
      // Escape leaves the task open.
      trigger(it) {
        checkStringExists("a, err := Open(42)")
      }
    }

    caret(8, 16)
    task {
      text(GoLessonsBundle.message("go.handling.unhandled.errors.wrap.in.closure",
                                   code("defer"), code("go"),
                                   strong(GoBundle.message("go.fix.handle.error.name")),
                                   action("ShowIntentionActions"), strong(GoBundle.message("go.fix.wrap.error.handling.in.closure"))))

      triggerByListItemAndHighlight(true, false) { it.toString().contains(GoBundle.message("go.fix.wrap.error.handling.in.closure")) }

      stateCheck { checkStringExists("defer func(a *Resource) {") }
    }
  }
}
