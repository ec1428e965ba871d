/*
 * Inlines two variables one after the other; the caret search for "unit * qty" only finds text
 * that the first inline produced.
 */
package com.selradex.training.learn.lesson.refactorings

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * Inline puts a variable's value back where it is used and drops the variable.
 */
class GoInlineExtractedVariableLesson : GoLesson("go.inline.extracted.variable",
                                                 GoLessonsBundle.message("go.inline.extracted.variable.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("InlineExtractedVariable.go.sample"))

    task("Inline") {
      text(GoLessonsBundle.message("go.inline.extracted.variable.total", code("total"), action(it)))
      // The word total must vanish from the whole file, so any other mention of it keeps the task
      // open.
      trigger(it) { checkStringExists("return unit * qty") && !checkStringExists("total") }
    }

    caret("unit * qty")
    task("Inline") {
      text(GoLessonsBundle.message("go.inline.extracted.variable.unit", code("unit"), action(it)))
      // Inlining unit replaces it with its value, so the return must read "return 5 * qty".
      trigger(it) { checkStringExists("return 5 * qty") && !checkStringExists("unit") }
    }
  }
}
