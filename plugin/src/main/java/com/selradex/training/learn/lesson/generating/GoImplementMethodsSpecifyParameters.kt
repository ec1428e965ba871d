package com.selradex.training.learn.lesson.generating

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * Implements an interface's methods on a type, choosing the receiver's name and pointer kind.
 */
class GoImplementMethodsSpecifyParameters : GoLesson("go.implement.methods.specify.parameters",
                                                     GoLessonsBundle.message("go.implement.methods.specify.parameters.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("ImplementMethods.go.sample"))

    task("ImplementMethods") {
      text(GoLessonsBundle.message("go.implement.methods.specify.parameters.choose", code("logWriter"), action(it), code("io.Writer")))
      trigger(it)
      triggerByListItemAndHighlight { item -> item.toString().contains("Writer") }
    }

    task {
      text(GoLessonsBundle.message("go.implement.methods.specify.parameters.receiver", code("w *logWriter")))
      // The receiver is named w and is a pointer, as typed in the dialog.
      stateCheck { checkStringExists("func (w *logWriter) Write(p []byte) (n int, err error)") }
    }
  }
}
