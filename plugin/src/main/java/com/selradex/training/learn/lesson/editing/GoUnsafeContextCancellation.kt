/*
 * Runs three tasks in order on one sample: jump to the flagged call, keep the cancel function
 * through a fix, then type the deferred call.
 */
package com.selradex.training.learn.lesson.editing

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * A context whose cancel function is thrown away leaks until its parent ends; the lesson keeps the
 * function and defers the call.
 */
class GoUnsafeContextCancellation : GoLesson("go.unsafe.context.cancellation",
                                             GoLessonsBundle.message("go.unsafe.context.cancellation.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("UnsafeContextCancellation.go.sample"))

    task("GotoNextError") {
      text(GoLessonsBundle.message("go.unsafe.context.cancellation.find", code("context.WithTimeout"), code("_"), action(it)))
      // Completes on the navigation action alone, wherever the caret lands.
      trigger(it)
    }

    task("ShowIntentionActions") {
      text(GoLessonsBundle.message("go.unsafe.context.cancellation.keep", action(it), code("cancel")))
      // The fix must leave both names bound, so opening the popup without applying the fix does
      // not finish the task.
      trigger(it) { checkStringExists("ctx, cancel := context.WithTimeout") }
    }

    task {
      text(GoLessonsBundle.message("go.unsafe.context.cancellation.defer", code("defer cancel()")))
      // The tab and the newline require defer cancel() on its own line at one level of indent.
      stateCheck { checkStringExists("\tdefer cancel()\n") }
    }
  }
}
